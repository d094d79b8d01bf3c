/*
 * Holds one shared TimingMetric whose management status element is named solrQueries.
 */
package com.gu.timing

import com.gu.management.timing.TimingMetric

object TimingMetrics {

  val solrQueryTimingMetric = {
    val metric = new TimingMetric
    metric setManagementStatusElementName  "solrQueries"
    metric
  }
}
