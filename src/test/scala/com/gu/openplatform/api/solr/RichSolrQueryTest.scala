/*
 * Tests RichSolrQuery's date-range formatting and its filter-query helpers.
 */
package com.gu.openplatform.api.solr

import com.gu.openplatform.api.solr.RichSolrQuery._
import org.apache.solr.client.solrj.SolrQuery
import org.joda.time.{DateTime, DateTimeZone}
import org.junit.Assert._
import org.junit.Test

class RichSolrQueryTest {

  @Test def formatsDateRangesInUtc() {
    // Midnight at UTC+1 is 2009-12-31T23:00 in UTC, and that is the value the range must show.
    val from = new DateTime(2010, 1, 1, 0, 0, DateTimeZone.forOffsetHours(1))
    val to = new DateTime(2010, 2, 1, 0, 0, DateTimeZone.UTC)
    assertEquals("date:[2009-12-31T23:00:00Z TO 2010-02-01T00:00:00Z]", formatDateTimeQuery("date", from, to))
    // A missing end becomes an open "*" bound, and with neither end no filter is made.
    assertEquals(Some("date:[2009-12-31T23:00:00Z TO *]"), formatDateTimeQuery("date", Some(from), None))
    assertEquals(None, formatDateTimeQuery("date", None, None))
  }

  @Test def addsOrAndAndFilterQueries() {
    // An empty OR list adds no filter query, while the AND helper adds one filter query for each
    // value.
    val query = new SolrQuery("*:*").addOrFilterQuery("tag", List("a", "b")).addOrFilterQuery("tag", Nil)
      .addAndFilterQueries("section", List("x", "y"))
    assertEquals(List("tag:a OR tag:b", "section:x", "section:y"), query.getFilterQueries.toList)
  }
}
