/*
 * Gives mixing classes a logger named after their runtime class and wrappers that log and swallow
 * exceptions.
 */
package com.gu.logging

import scala.util.control.Exception

trait Logging {
  val log = org.slf4j.LoggerFactory.getLogger(getClass)

  /**
   * Non-Exception throwables, such as Errors, still propagate.
   */
  val ignoreAndLogExceptions = Exception.catching(classOf[Exception]) withApply { e =>
    log.warn("ignoring exception", e)
  }

  val onErrorResumeNext = ignoreAndLogExceptions
}
