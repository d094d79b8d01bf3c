/*
 * Runs Solr against an embedded server built from src/test/resources/solr. The test indexes two
 * Articles, reads their fields back through the RichSolrDocument helpers, deletes by query, rolls
 * back an uncommitted update and then checks the timing metrics.
 */
package com.gu.openplatform.api.index.solr

import com.gu.management.timing.TimingMetric
import com.gu.openplatform.api.index.metrics.{SolrDeleteCountMetric, SolrUpdateCountMetric, SolrUpdateRequestTimingMetric}
import com.gu.openplatform.api.request.BooleanLogicFilterParser
import com.gu.openplatform.api.solr.RichSolrDocument._
import com.gu.openplatform.api.solr.RichSolrQuery._
import com.gu.timing.TimingMetrics
import java.io.StringWriter
import javax.xml.stream.XMLOutputFactory
import org.apache.solr.client.solrj.SolrQuery
import org.apache.solr.client.solrj.embedded.EmbeddedSolrServer
import org.apache.solr.core.CoreContainer
import org.joda.time.{DateTime, DateTimeZone}
import org.junit.Assert._
import org.junit.Test
import scala.collection.JavaConverters._

/**
 * Each Article becomes exactly one input document, which is how Solr.update takes Indexables.
 */
case class Article(id: String, tags: List[String], published: Option[java.util.Date], live: Option[Boolean], count: Int) extends Indexable {
  def mkSolrInputDocuments = {
    val doc = new RichSolrInputDocument
    doc.add("id", id)
    doc.add("tag", tags)
    doc.add("published", published)
    doc.add("live", live)
    doc.add("count", count)
    List(doc)
  }
}

class SolrTest {

  /**
   * Writes a metric's status element into a string so that its attributes can be matched.
   */
  def status(metric: TimingMetric) = {
    val out = new StringWriter
    val writer = XMLOutputFactory.newInstance.createXMLStreamWriter(out)
    metric.writeStatus(writer)
    writer.flush()
    out.toString
  }

  @Test def indexesQueriesDeletesAndRollsBack() {
    // Solr reads this home directory when the container is initialized, so it must be set first.
    System.setProperty("solr.solr.home", "src/test/resources/solr")
    val container = new CoreContainer.Initializer().initialize()
    val updateTiming = new SolrUpdateRequestTimingMetric
    val solr = new Solr(new EmbeddedSolrServer(container, ""), updateTiming, new SolrUpdateCountMetric, new SolrDeleteCountMetric)
    def ids(query: SolrQuery) = solr.query(query).getResults.asScala.map(_.stringField("id").get).toList.sorted
    try {
      solr.deleteByQuery("*:*")
      val published = new DateTime(2010, 1, 1, 12, 0, DateTimeZone.UTC)
      solr.update(List(Article("1", List("a", "b"), Some(published.toDate), Some(false), 42), Article("2", List("a", "c"), None, None, 7)))
      solr.commit

      // "a,-c" means tag a and not tag c. Article 1 (a, b) matches and article 2 (a, c) does not.
      val filter = BooleanLogicFilterParser.parseFilter("a,-c").mapTerms("tag:" + _)
      val first = solr.query(new SolrQuery("*:*").addOptionalFilterQuery(Some(filter.toSolrFilter))).getResults.asScala.toList
      assertEquals(List("1"), first.map(_.stringField("id").get))
      assertEquals(List("a", "b"), first.head.stringFields("tag").toList)
      assertEquals(Some(42), first.head.intField("count"))
      assertEquals(published.getMillis, first.head.dateField("published").get.getMillis)
      // live was stored as false, so the default of true is not used.
      assertFalse(first.head.booleanField("live", true))
      val second = solr.query(new SolrQuery("id:2")).getResults.get(0)
      // Article 2 has no live value, so the default of true comes back.
      assertTrue(second.booleanField("live", true))
      assertEquals(None, second.dateField("published"))

      solr.deleteByQuery("id:2")
      solr.commit
      assertEquals(List("1"), ids(new SolrQuery("*:*")))

      solr.update(List(Article("3", Nil, None, None, 0)))
      // The rollback drops the uncommitted article 3, so the next commit leaves only article 1.
      solr.rollback
      solr.commit
      assertEquals(List("1"), ids(new SolrQuery("*:*")))

      // Four queries ran: the filtered one, the id:2 one and the two ids calls. The metric is a
      // shared object, so this count holds only if nothing else in the JVM queried through it.
      assertTrue(status(TimingMetrics.solrQueryTimingMetric).contains("name=\"solrQueries\" count=\"4\""))
      // updateTiming was created for this test, so its count covers only this test's calls.
      assertTrue(status(updateTiming).contains("name=\"solrUpdateRequests\" count=\"4\""))
    } finally container.shutdown()
  }
}
