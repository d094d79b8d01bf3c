/*
 * Adds filter-query helpers to a SolrQuery through an implicit wrapper. Each add method changes
 * the wrapped query and returns it, so calls can be chained. Date ranges are written as
 * field:[from TO to] in UTC ISO format without milliseconds, and a missing bound becomes *.
 */
package com.gu.openplatform.api.solr

import org.apache.solr.client.solrj.SolrQuery
import org.joda.time._
import org.joda.time.format.ISODateTimeFormat

object RichSolrQuery {
  implicit def solrQuery2RichSolrQuery(query: SolrQuery) = new RichSolrQuery(query)

  def formatDateTimeQuery(field: String, from: DateTime, to: DateTime): String = {
    // Both bounds are given, so the Option version always returns Some and .get cannot fail.
    formatDateTimeQuery(field, Some(from), Some(to)).get
  }

  def formatDateTimeQuery(field: String, from: Option[DateTime], to: Option[DateTime]): Option[String] = {
    // With no bounds there is no filter at all. A single bound still gives a half-open range such
    // as field:[<from> TO *].
    from.isEmpty && to.isEmpty match {
      case true => None
      case false =>
        Some(field + ":[" + formatDateForRange(from) + " TO " + formatDateForRange(to) + "]")
    }
  }

  // Open-ended range bounds are written as "*"
  private def formatDateForRange(dateOption: Option[DateTime]): String = dateOption map { date =>
    ISODateTimeFormat.dateTimeNoMillis.print(date.toDateTime(DateTimeZone.UTC))
  } getOrElse { "*" }
}

class RichSolrQuery(q: SolrQuery) {

  def addAndFilterQueries(field: String, values: Iterable[String]) = {
    // Each value becomes its own filter query, so Solr must match all of them.
    values foreach { value: String => q.addFilterQuery(field + ":" + value) }
    q
  }

  def addOptionalFilterQuery(optFq: Option[String]) = {
    optFq foreach { fq: String => q.addFilterQuery(fq) }
    q
  }

  def addOptionalFilterQuery(field: String, value: Option[String]): SolrQuery = {
    addAndFilterQueries(field, value.toList)
  }

  def addOrFilterQuery(field: String, values: Iterable[String]) = {
    if (!values.isEmpty) {
      // All values share one filter query joined by OR, e.g. tag:a OR tag:b. An empty list adds
      // nothing.
      q.addFilterQuery(values map { value: String => field + ":" + value } mkString " OR ")
    }
    q
  }

  def addDateTimeFilterQuery(field: String, from: Option[DateTime], to: Option[DateTime]) = {
    // No filter is added when both bounds are None.
    addOptionalFilterQuery(RichSolrQuery.formatDateTimeQuery(field, from, to))
  }
}
