/*
 * Tests how TaskExecutor retries and gives up, and how TaskExecutorStatus rounds its percentage.
 */
package com.gu.openplatform.api.index.task

import com.gu.openplatform.api.index.IndexingParameters
import com.gu.openplatform.api.index.task.Task.task
import org.junit.Assert._
import org.junit.Test

class TaskExecutorTest {

  @Test def retriesATaskOnceAndAbandonsTheQueueAfterAFailure() {
    var flakyRuns = 0
    var skippedRuns = 0
    val tasks = List(
      task("flaky") { flakyRuns += 1; if (flakyRuns == 1) sys.error("fails on its first run") },
      task("broken") { sys.error("always fails") },
      task("skipped") { skippedRuns += 1 })

    // With one thread, "skipped" waits behind "broken", and its zero runs show that the queue is
    // abandoned after that failure.
    val failure = assertThrows(classOf[TaskExecutionFailureExcepion],
      () => new TaskExecutor(IndexingParameters(numberOfThreads = 1)).execute(tasks))
    // The first run fails and the single retry succeeds, which makes two runs and keeps "flaky"
    // out of the failures.
    assertEquals(2, flakyRuns)
    assertEquals(List("broken"), failure.results.keys.map(_.toString).toList)
    assertTrue(failure.getMessage.contains("broken -> java.lang.RuntimeException: always fails"))
    assertEquals(0, skippedRuns)
  }

  @Test def percentCompleteRoundsDown() {
    // 3 of 8 is 37.5 percent, which rounds down to 37.
    assertEquals(37, TaskExecutorStatus(total = 8, active = 0, pending = 0, complete = 3).percentComplete)
    // With no tasks the status reports 100 rather than dividing by zero.
    assertEquals(100, TaskExecutorStatus(total = 0, active = 0, pending = 0, complete = 0).percentComplete)
  }
}
