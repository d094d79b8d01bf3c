// Stand-in for the maker's management library (com.gu.management.logging), written from this
// project's callers: lists log4j loggers with their levels and sets a logger's level.
package com.gu.management.logging

import javax.servlet.http.{HttpServlet, HttpServletRequest, HttpServletResponse}
import org.apache.log4j.{Level, LogManager, Logger}
import scala.collection.JavaConverters._

/**
 * Lists the root logger, then the others sorted by name, with effective levels as plain text; a
 * POST sets one logger's level and relists.
 */
class Log4JManagerServlet extends HttpServlet {

  override protected def doGet(req: HttpServletRequest, resp: HttpServletResponse) {
    resp.setContentType("text/plain")
    val loggers = LogManager.getRootLogger :: LogManager.getCurrentLoggers.asScala.map(_.asInstanceOf[Logger]).toList.sortBy(_.getName)
    for (logger <- loggers) resp.getWriter.println(logger.getName + " " + logger.getEffectiveLevel)
  }

  override protected def doPost(req: HttpServletRequest, resp: HttpServletResponse) {
    (req.getParameter("logger"), req.getParameter("level")) match {
      case (null, _) | (_, null) => resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "Give a logger and a level")
      case (name, level) =>
        val logger = if (name == "root") LogManager.getRootLogger else LogManager.getLogger(name)
        logger.setLevel(Level.toLevel(level))
        doGet(req, resp)
    }
  }
}
