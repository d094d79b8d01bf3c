/*
 * A runnable unit of work; task builds one from a block and a description.
 */
package com.gu.openplatform.api.index.task

trait Task {
  def run: Unit
  override def toString = getClass.getSimpleName
}

object Task {
  def task(description: String)(block: => Unit) = new Task {
    def run: Unit = { block }
    override def toString = description
  }
}
