/*
 * Checks that CommonsHttpNoRetryHandler stops Commons HttpClient from retrying. A loopback server
 * accepts each connection and closes it at once without answering, and the test counts how many
 * connections one GET makes with the handler and with the client's default one.
 */
package com.gu.openplatform.api.index.solr

import java.io.IOException
import java.net.{InetAddress, ServerSocket}
import java.util.concurrent.atomic.AtomicInteger
import org.apache.commons.httpclient.methods.GetMethod
import org.apache.commons.httpclient.params.HttpMethodParams
import org.apache.commons.httpclient.{HttpClient, HttpMethodRetryHandler, NoHttpResponseException}
import org.junit.Assert._
import org.junit.Test

class CommonsHttpNoRetryHandlerTest {

  // Counts the connections that one GET makes to a loopback server that closes each without answering.
  def connectionsMadeBy(retryHandler: Option[HttpMethodRetryHandler]): Int = {
    // Port 0 asks the OS for any free port, which the GET then reads back from getLocalPort.
    val server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress)
    val connections = new AtomicInteger
    // The accept loop runs until server.close() makes accept throw, and that exception ends the
    // thread quietly.
    new Thread(() => try while (true) { val socket = server.accept(); connections.incrementAndGet(); socket.close() } catch { case _: IOException => }).start()
    val get = new GetMethod("http://127.0.0.1:" + server.getLocalPort + "/")
    // With None, the client's default retry handler stays in place.
    retryHandler foreach { get.getParams.setParameter(HttpMethodParams.RETRY_HANDLER, _) }
    try assertThrows(classOf[NoHttpResponseException], () => new HttpClient().executeMethod(get))
    finally server.close()
    // Each connection is counted before it is closed, so the count is complete once the GET has
    // failed.
    connections.get
  }

  // A handler that always retries would loop forever, hence the timeout.
  @Test(timeout = 10000) def neverRetriesWhereTheDefaultHandlerDoes() {
    assertEquals(1, connectionsMadeBy(Some(CommonsHttpNoRetryHandler)))
    assertTrue(connectionsMadeBy(None) > 1)
  }
}
