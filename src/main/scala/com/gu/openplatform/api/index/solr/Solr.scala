/*
 * Wraps a SolrServer so callers can send batched updates, deletes by query and queries with
 * logging, timing and count metrics. update and deleteByQuery both build an UpdateRequest and pass
 * it through sendUpdateRequest. sendUpdateRequest skips empty requests, times the call and records
 * the counts afterwards. Nothing here commits, so callers must call commit or rollback themselves
 * after updates.
 */
package com.gu.openplatform.api.index.solr

import com.gu.timing.{LoggingStopWatch, TimingMetrics}
import org.apache.solr.client.solrj.request.UpdateRequest
import org.apache.solr.client.solrj.response.QueryResponse
import org.apache.solr.client.solrj.SolrServer
import org.apache.solr.common.params.SolrParams
import com.google.inject.Inject
import com.gu.openplatform.api.index.metrics.{SolrUpdateCountMetric, SolrDeleteCountMetric, SolrUpdateRequestTimingMetric}
import org.slf4j.{Logger, LoggerFactory}

/**
 * Solr provides an easier to use, more Scala-like interface to a SolrServer.
 */
class Solr @Inject()(solr:SolrServer,
                     solrUpdateRequestTimingMetric:SolrUpdateRequestTimingMetric,
                     solrUpdateCountMetric:SolrUpdateCountMetric,
                     solrDeleteCountMetric:SolrDeleteCountMetric
                      ) extends LoggingStopWatch {

  private val LOG:Logger = LoggerFactory.getLogger(getClass)

  def sendUpdateRequest(updateRequest:UpdateRequest) {

    // A null document or delete-query list counts as zero; for example, 3 documents and no deletes
    // give counts of 3 and 0.
    val updateCount = if (updateRequest.getDocuments == null) 0 else updateRequest.getDocuments.size()
    val deleteCount = if (updateRequest.getDeleteQuery == null) 0 else updateRequest.getDeleteQuery.size()

    // An empty request never reaches the server and records no metrics.
    if ((updateCount + deleteCount) == 0) return

    val activityName = "Sending update request with " + updateCount + " document updates and " + deleteCount + " document deletes"

    time(LOG, activityName, "Debug", solrUpdateRequestTimingMetric){
      updateRequest.process(solr)
    }

    // The counts are recorded after the timed request completes.
    solrUpdateCountMetric.recordCount(updateCount)
    solrDeleteCountMetric.recordCount(deleteCount)
  }

  /**
   * Update solr with the documents of a set of entities
   */
  def update(entityList: TraversableOnce[Indexable]) {
    val updateReq = new UpdateRequest
    entityList foreach (entry => {
      entry.mkSolrInputDocuments foreach (doc => {
        updateReq.add(doc)
      })
    })
    sendUpdateRequest(updateReq)
  }

  def deleteByQuery(query: String) {
    sendUpdateRequest(new UpdateRequest().deleteByQuery(query))
  }

  def query(solrParams: SolrParams): QueryResponse = {
    time(LOG, "query " + solrParams, "Debug", TimingMetrics.solrQueryTimingMetric){
      solr.query(solrParams)
    }
  }

  def commit {
    LOG.debug("Sending commit")
    solr.commit
    LOG.debug("Commit complete")
  }

  def rollback {
    LOG.debug("Sending rollback")
    try {
      solr.rollback
      LOG.debug("Rollback complete")
    }
    catch {
      // Rollback failures are logged at debug and swallowed, so rollback can be called from error
      // handling without raising a second exception.
      case ex: Exception => LOG.debug("Ignoring exception during rollback", ex)
    }
  }
}
