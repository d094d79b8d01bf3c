/*
 * Gives immutable lists parallel map, flatMap and foreach through an implicit conversion, running
 * one task per element on an executor the caller supplies.
 */
package com.gu.parallel

import java.util.concurrent.{ExecutorService, Callable}
import scala.collection.immutable

class Parallel[A](l: immutable.List[A]) {

  def parallelMap[B](op: A ⇒ B)(implicit executor: ExecutorService): immutable.List[B] = {
    // Every task is submitted before any result is awaited, so results keep list order, and get
    // blocks and rethrows a task failure wrapped in ExecutionException.
    val futures = l map { a ⇒ executor.submit(callable(a, op)) }
    futures map { _.get }
  }

  def parallelFlatMap[B](op: A ⇒ Traversable[B])(implicit executor: ExecutorService): immutable.List[B] = {
    val futures = l map { a ⇒ executor.submit(callable(a, op)) }
    futures flatMap { _.get }
  }

  def parallelForeach(op: A ⇒ Unit)(implicit executor: ExecutorService): Unit = {
    val futures = l map { a ⇒ executor.submit(callable(a, op)) }
    futures foreach { _.get }
  }

  private def callable[A, B](input: A, op: A ⇒ B): Callable[B] = new Callable[B]() { def call() = op(input) }

}

object Parallel {
  implicit def makeParallel[A](l: immutable.List[A]) = new Parallel[A](l)
}
