/*
 * Singleton management metrics for indexing time, last successful index time, and Solr update
 * request timing and update and delete counts.
 */
package com.gu.openplatform.api.index.metrics

import com.gu.management.timing.{TimingMetric, TimestampMetric, CountMetric}
import com.google.inject.Singleton

/**
 * Guice singleton scope means every injection point shares one instance, so timings and counts
 * accumulate in one place.
 */
@Singleton
class IndexTimingMetric extends TimingMetric {
  setManagementStatusElementName("indexing")
}

@Singleton
class LastIndexTimestampMetric extends TimestampMetric {
  setManagementStatusElementName("lastSucessfullIndexComplete")
}

@Singleton
class SolrDeleteCountMetric extends CountMetric {
  setManagementStatusElementName("deleteCount")
}

@Singleton
class SolrUpdateCountMetric extends CountMetric {
  setManagementStatusElementName("updateCount")
}

@Singleton
class SolrUpdateRequestTimingMetric extends TimingMetric {
  setManagementStatusElementName("solrUpdateRequests")
}
