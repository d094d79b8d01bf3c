/*
 * Checks that parallelMap keeps list order on a four-thread pool. Element i sleeps 20 - 2i ms,
 * from 18 ms for 1 down to 0 ms for 10.
 */
package com.gu.parallel

import com.gu.parallel.Parallel._
import java.util.concurrent.Executors
import org.junit.Assert._
import org.junit.Test

class ParallelTest {

  @Test def parallelMapKeepsTheListsOrder() {
    implicit val executor = Executors.newFixedThreadPool(4)
    try {
      // Later elements finish first.
      assertEquals((1 to 10).toList.map(_ * 2), (1 to 10).toList.parallelMap { i => Thread.sleep(20 - 2 * i); i * 2 })
    } finally executor.shutdown()
  }
}
