// Stand-in for the maker's management library (com.gu.management.switching), written from this
// project's callers: switches that a switchboard servlet lists and turns on and off.
package com.gu.management.switching

import javax.servlet.http.{HttpServlet, HttpServletRequest, HttpServletResponse}
import scala.collection.JavaConverters._

/**
 * Switches start on; the servlet lists each by word, state and description, and a POST changes the
 * named switches only if every value is ON or OFF.
 */
trait Switchable {
  def getDescription(): String
  def getWordForUrl(): String
  def switchOn(): Unit
  def switchOff(): Unit
  def isSwitchedOn(): Boolean
}

abstract class SwitchableState extends Switchable {
  @volatile private var switchedOn = true

  def switchOn() { switchedOn = true }
  def switchOff() { switchedOn = false }
  def isSwitchedOn() = switchedOn
}

class SwitchboardServlet(switches: java.util.Collection[Switchable]) extends HttpServlet {

  override protected def doGet(req: HttpServletRequest, resp: HttpServletResponse) {
    resp.setContentType("text/plain")
    for (switch <- switches.asScala)
      resp.getWriter.println(switch.getWordForUrl + " " + (if (switch.isSwitchedOn) "ON" else "OFF") + " " + switch.getDescription)
  }

  override protected def doPost(req: HttpServletRequest, resp: HttpServletResponse) {
    val requested = switches.asScala.toList flatMap { switch => Option(req.getParameter(switch.getWordForUrl)) map { (switch, _) } }
    if (requested exists { case (_, value) => value != "ON" && value != "OFF" })
      resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "A switch is set to ON or OFF")
    else {
      requested foreach { case (switch, value) => if (value == "ON") switch.switchOn() else switch.switchOff() }
      doGet(req, resp)
    }
  }
}
