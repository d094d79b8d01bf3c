/*
 * Runs a list of tasks in parallel on a fixed-size thread pool, retrying each failed task once. A
 * task that fails twice sets a shared volatile flag, and tasks started after that are skipped.
 * Failures are collected into a map and thrown together once execute finishes. The pool is shut
 * down at the end of execute, so an instance runs only one batch.
 */
package com.gu.openplatform.api.index.task

import com.gu.logging.Logging
import java.util.concurrent.{LinkedBlockingQueue, ThreadPoolExecutor, TimeUnit}
import com.google.inject.Inject
import com.gu.openplatform.api.index.IndexingParameters
import com.gu.parallel.Parallel._
import com.gu.timing.LoggingStopWatch

case class TaskExecutorStatus(total:Int, active:Int, pending:Int, complete:Int) {

  def format = "%d/%d completed (%d active) %d%%".format(complete, total, active, percentComplete)

  /**
   * Integer division: 3 of 8 complete gives 37; an empty pool reports 100.
   */
  def percentComplete = if (total == 0) 100 else (complete * 100) / total
}

class TaskExecutionFailureExcepion(val results:Map[Task, Exception]) extends RuntimeException(results.values.head) {
  require(results.nonEmpty)

  override def getMessage = "TaskExecutionFailureExcepion: " + results.map{ case (task, e) => task + " -> " + e }.mkString("\n")
}

class TaskExecutor @Inject() (params:IndexingParameters) extends Logging with LoggingStopWatch {

  implicit private val threadpool = new ThreadPoolExecutor(params.numberOfThreads, params.numberOfThreads,0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue[Runnable]())

  @volatile private var abandonWorkQueue: Boolean = false

  def execute(tasks: List[Task]) {

    log.info("About to execute tasks: " + tasks)

    val results = Map.empty ++ tasks.parallelFlatMap(runTask)

    log.info(status.format)

    threadpool.shutdown()

    if (results.nonEmpty) {
      throw new TaskExecutionFailureExcepion(results)
    }
  }
  private def runTask(task:Task):Option[(Task,Exception)] = {

    // Skipped tasks return None, so they never appear among the failures.
    if (abandonWorkQueue) return None

    log.info(status.format)

    try {
      time(log, "Task: " + task){
        try {
          task.run
        } catch {
          case e: Exception =>
            log.warn("retrying task (once) due to exeception", e)
            // A second failure escapes to the outer catch and is recorded.
            task.run
        }
      }
      None
    } catch {
      case e: Exception =>
        log.warn("Abandoning work queue due to exception")
        abandonWorkQueue = true
        Some((task, e))
    }

  }
  def status = {
    TaskExecutorStatus(
      total = threadpool.getTaskCount.toInt,
      active = threadpool.getActiveCount,
      pending = threadpool.getQueue.size,
      complete = threadpool.getCompletedTaskCount.toInt
    )
  }
}
