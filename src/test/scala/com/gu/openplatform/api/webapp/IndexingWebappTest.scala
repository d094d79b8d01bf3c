/*
 * Starts Jetty on a free loopback port with the web app from src/main/webapp and drives the
 * properties, switchboard, logging and status pages over HTTP. It then reads the cron schedules
 * from the Guice injector that the servlet context holds.
 */
package com.gu.openplatform.api.webapp

import com.google.inject.Injector
import java.net.{HttpURLConnection, InetSocketAddress, URL}
import org.eclipse.jetty.server.{Server, ServerConnector}
import org.eclipse.jetty.webapp.WebAppContext
import org.junit.Assert._
import org.junit.Test
import scala.io.Source

class IndexingWebappTest {

  @Test def servesTheManagementPages() {
    val server = new Server(new InetSocketAddress("127.0.0.1", 0))
    val webapp = new WebAppContext("src/main/webapp", "/")
    server.setHandler(webapp)
    server.start()
    // Port 0 lets the OS choose a port, and the connector reports the port it got.
    val port = server.getConnectors()(0).asInstanceOf[ServerConnector].getLocalPort

    // A non-null form turns the request into a POST with that body.
    def request(path: String, form: String = null): (Int, String) = {
      val connection = new URL("http://127.0.0.1:" + port + path).openConnection.asInstanceOf[HttpURLConnection]
      if (form != null) {
        connection.setDoOutput(true)
        connection.getOutputStream.write(form.getBytes("UTF-8"))
      }
      // Only a 200 body is read, because HttpURLConnection's getInputStream throws for error
      // codes.
      val code = connection.getResponseCode
      (code, if (code == 200) Source.fromInputStream(connection.getInputStream, "UTF-8").mkString else "")
    }

    try {
      val properties = request("/management/properties")._2
      assertTrue(properties.contains("index.full.cron.schedule=0 0 2 * * ?"))
      assertTrue(properties.contains("index.incremental.cron.schedule=0 0/5 * * * ?"))

      assertTrue(request("/management/switchboard", "include-in-load-balancer=OFF")._2.contains("include-in-load-balancer OFF"))
      // A value other than ON or OFF is refused with status 400.
      assertEquals(400, request("/management/switchboard", "include-in-load-balancer=MAYBE")._1)

      request("/management/logging", "logger=com.gu.openplatform.api&level=DEBUG")
      assertTrue(request("/management/logging")._2.contains("com.gu.openplatform.api DEBUG"))

      val status = request("/management/status")._2
      // Five requests went through the timing filter before this one: properties, two switchboard
      // posts and two logging calls. The status request is still being timed while the page is
      // written.
      assertTrue(status, status.contains("<timing name=\"requests\" count=\"5\""))
      assertTrue(status, status.contains("<timing name=\"solrQueries\""))

      // GuiceServletContextListener stores its injector in the context under the Injector class
      // name.
      val injector = webapp.getServletContext.getAttribute(classOf[Injector].getName).asInstanceOf[Injector]
      val parameters = injector.getInstance(classOf[IndexingWebappParameters])
      assertEquals("0 0/5 * * * ?", parameters.incrementalIndexCronSchedule)
      assertEquals("0 0 2 * * ?", parameters.fullIndexCronSchedule)
    } finally server.stop()
  }
}
