/*
 * Checks that LoggingStopWatch.time returns its block's value and records one timing, records
 * nothing when the block throws, and that ignoreAndLogExceptions swallows exceptions but lets
 * errors through.
 */
package com.gu.timing

import com.gu.logging.Logging
import com.gu.management.timing.TimingMetric
import org.junit.Assert._
import org.junit.Test
import scala.collection.mutable.ListBuffer

class LoggingStopWatchTest extends Logging {

  @Test def timesABlockIntoItsMetricUnlessItThrows() {
    val recorded = ListBuffer[Long]()
    // Keeps each recorded time in a list instead of adding it to a total.
    val metric = new TimingMetric { override def recordTimeSpent(millis: Long) { recorded += millis } }

    assertEquals(42, LoggingStopWatch.time(log, "answer", metric = metric) { Thread.sleep(5); 42 })
    assertEquals(1, recorded.size)
    // The block sleeps 5 ms, so at least 5 is recorded.
    assertTrue(recorded.head >= 5)

    val failure = new IllegalStateException("failed")
    // The thrown object comes out of time unchanged.
    assertSame(failure, assertThrows(classOf[IllegalStateException], () => LoggingStopWatch.time(log, "failing", metric = metric) { throw failure }))
    assertEquals(1, recorded.size)
  }

  @Test def ignoreAndLogExceptionsSwallowsExceptionsButNotErrors() {
    ignoreAndLogExceptions { throw new RuntimeException("ignored") }
    assertThrows(classOf[AssertionError], () => ignoreAndLogExceptions { throw new AssertionError("not ignored") })
  }
}
