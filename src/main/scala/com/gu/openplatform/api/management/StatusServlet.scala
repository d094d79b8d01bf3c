/*
 * Answers a GET with a UTF-8 XML status document: a status root holding one timings element, into
 * which the two injected timing metrics write their own status through the same stream writer.
 */
package com.gu.openplatform.api.management

import com.google.inject.{Inject, Singleton, name}
import javax.servlet.http.{HttpServletResponse, HttpServletRequest, HttpServlet}
import javax.xml.stream.XMLOutputFactory
import com.gu.management.timing.TimingMetric
import com.gu.logging.Logging

/**
 * A single instance serves all requests, so the two metrics and the XML factory are shared.
 */
@Singleton
class StatusServlet @Inject () (
                                @name.Named("requestTimingMetic") requestTimingMetric: TimingMetric,
                                @name.Named("solrQueryTimingMetic") solrQueryTimingMetric: TimingMetric
                                ) extends HttpServlet with Logging {

  /**
   * Created once and shared by every request to this servlet.
   */
  val xmlOutputFactory = XMLOutputFactory.newInstance

  override protected def doGet(req: HttpServletRequest, resp: HttpServletResponse) {

    // Set before getWriter so the writer encodes in UTF-8, matching the declared XML encoding.
    resp.setCharacterEncoding("UTF-8")
    resp.setContentType("text/xml")

    val writer = xmlOutputFactory.createXMLStreamWriter(resp.getWriter)

    writer.writeStartDocument("utf-8", "1.0")
    writer.writeStartElement("status")

    writer.writeStartElement("timings")
      // The request metric is written before the Solr query metric, fixing their order inside
      // timings.
      requestTimingMetric.writeStatus(writer)
      solrQueryTimingMetric.writeStatus(writer)
    writer.writeEndElement()

    writer.writeEndElement()
  writer.writeEndDocument()
    // Pushes any buffered XML into the response writer before the stream writer is closed.
    writer.flush()
    writer.close()
  }

}
