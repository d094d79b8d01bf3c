/*
 * Builds the web app's Guice injector. It reads indexing-webapp.properties from the classpath into
 * a Configuration, binds two named timing metrics and the list of load-balancer switches, sends
 * every request through RequestTimingFilter and maps four management paths to their servlets.
 * Injection points must ask for the metrics by the names bound here, spelled exactly the same.
 */
package com.gu.openplatform.api.webapp

import com.google.inject.name.Names
import com.google.inject.servlet.{GuiceServletContextListener, ServletModule}
import com.google.inject.{Guice, TypeLiteral}
import com.gu.conf.Configuration
import com.gu.management.switching.Switchable
import com.gu.management.timing.TimingMetric
import com.gu.openplatform.api.management.{IncludeInLoadBalancerSwitch, Log4jGuiceServlet, PropertiesServlet, StatusServlet}
import com.gu.openplatform.api.webapp.switching.GuiceSwitchboardServlet
import com.gu.timing.TimingMetrics
import java.util.{Arrays, Collection, Properties}

/**
 * Creates the injector of the web app and maps the management servlets.
 */
class IndexingWebappContextListener extends GuiceServletContextListener {

  override protected def getInjector = Guice.createInjector(new ServletModule {
    override protected def configureServlets() {
      val properties = new Properties
      // If the resource is missing, getResourceAsStream gives null and Properties.load throws a
      // NullPointerException, so startup fails.
      properties.load(getClass.getResourceAsStream("/indexing-webapp.properties"))
      bind(classOf[Configuration]).toInstance(new Configuration(properties))

      val requestTimingMetric = new TimingMetric
      requestTimingMetric.setManagementStatusElementName("requests")
      // RequestTimingFilter asks for exactly "requestTimingMetic", and the status page lists this
      // metric under the element name "requests".
      bind(classOf[TimingMetric]).annotatedWith(Names.named("requestTimingMetic")).toInstance(requestTimingMetric)
      bind(classOf[TimingMetric]).annotatedWith(Names.named("solrQueryTimingMetic")).toInstance(TimingMetrics.solrQueryTimingMetric)

      // The TypeLiteral keeps the element type, which erasure would lose, so that a
      // Collection[Switchable] can be injected.
      bind(new TypeLiteral[Collection[Switchable]]() {}).toInstance(Arrays.asList[Switchable](IncludeInLoadBalancerSwitch))

      filter("/*").through(classOf[RequestTimingFilter])
      serve("/management/status").`with`(classOf[StatusServlet])
      serve("/management/properties").`with`(classOf[PropertiesServlet])
      serve("/management/switchboard").`with`(classOf[GuiceSwitchboardServlet])
      serve("/management/logging").`with`(classOf[Log4jGuiceServlet])
    }
  })
}
