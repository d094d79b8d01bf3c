/*
 * Answers GET requests by printing the injected configuration's string form as UTF-8 plain text.
 */
package com.gu.openplatform.api.webapp

import com.gu.conf.Configuration
import com.google.inject.{Inject, Singleton}
import javax.servlet.http.{HttpServletResponse, HttpServletRequest, HttpServlet}

@Singleton
class PropertiesServlet @Inject() (configuration: Configuration) extends HttpServlet {

  override protected def doGet(req: HttpServletRequest, resp: HttpServletResponse) {
    // The encoding must be set before getWriter is called, because a writer obtained first keeps
    // its original charset.
    resp.setCharacterEncoding("UTF-8")
    resp.setContentType("text/plain")
    resp.getWriter.println(configuration)
  }

}
