/*
 * Wraps a by-name block in StopWatch timing: the mode string picks the start and completion log
 * levels, a successful run records its elapsed milliseconds into the metric, and an Exception is
 * logged with its elapsed time, then rethrown.
 */
package com.gu.timing

import com.gu.management.timing.TimingMetric
import com.gu.management.timing.NullMetric
import org.apache.commons.lang.time.StopWatch
import org.slf4j.Logger

trait LoggingStopWatch {

  def time[X](log:Logger, activity:Any, mode:String = "Normal", metric:TimingMetric = new NullMetric())(block: => X):X = {

    val stopWatch = new StopWatch
    mode match {
      case "Verbose" => log.info("{} starting...", activity.toString)
      case "Debug" => log.trace(activity.toString)
      case _ =>
    }
    stopWatch.start()

    try {
      val x = block
      stopWatch.stop()

      mode match {
        case "Debug" => log.debug("{} completed in {} ms", activity.toString, stopWatch.getTime: Any)
        case _ => log.info("{} completed in {} ms", activity.toString, stopWatch.getTime: Any)
      }
      // Reached only when the block returns, so a block that throws adds nothing to the metric.
      metric recordTimeSpent  stopWatch.getTime

      x
    } catch {
      case e:Exception => {
        stopWatch.stop()
        log.warn(activity.toString + " caused exception after " + stopWatch.getTime + " ms",e)
        throw e
      }
    }
  }
}

object LoggingStopWatch extends LoggingStopWatch
