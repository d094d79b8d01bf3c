/*
 * Serves the injected configuration as UTF-8 plain text on GET requests, printing whatever its
 * string form is.
 */
package com.gu.openplatform.api.management

import com.google.inject.{Inject, Singleton}
import com.gu.conf.Configuration
import javax.servlet.http.{HttpServletResponse, HttpServletRequest, HttpServlet}

@Singleton
class PropertiesServlet @Inject() (configuration: Configuration) extends HttpServlet {
  override protected def doGet(req: HttpServletRequest, resp: HttpServletResponse) {
    // The encoding is set before getWriter is called, because the writer's charset is fixed once
    // it has been obtained.
    resp.setCharacterEncoding("UTF-8")
    resp.setContentType("text/plain")
    resp.getWriter.println(configuration)
  }
}
