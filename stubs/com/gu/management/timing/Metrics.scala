// Stand-in for the maker's management library (com.gu.management.timing), written from this
// project's callers: metrics named for the management status page.
package com.gu.management.timing

import javax.xml.stream.XMLStreamWriter

/**
 * Timing metrics count calls and sum milliseconds under a lock, writing both as one XML element;
 * NullMetric records nothing.
 */
abstract class Metric {
  protected var name: String = _

  def setManagementStatusElementName(name: String) { this.name = name }
}

class TimingMetric extends Metric {
  private var count = 0L
  private var totalTimeInMillis = 0L

  def recordTimeSpent(millis: Long): Unit = synchronized {
    count += 1
    totalTimeInMillis += millis
  }

  def writeStatus(writer: XMLStreamWriter): Unit = synchronized {
    writer.writeEmptyElement("timing")
    writer.writeAttribute("name", name)
    writer.writeAttribute("count", count.toString)
    writer.writeAttribute("totalTimeInMillis", totalTimeInMillis.toString)
  }
}

class NullMetric extends TimingMetric {
  override def recordTimeSpent(millis: Long) {}
}

class CountMetric extends Metric {
  private var total = 0L

  def recordCount(n: Int): Unit = synchronized { total += n }
}

class TimestampMetric extends Metric
