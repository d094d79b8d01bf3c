/*
 * Adds typed field readers to a Solr document, brought in through the implicit conversion in the
 * companion object. Each reader looks a field up by name and turns a missing (null) value into
 * None, Nil or a default the caller supplies.
 */
package com.gu.openplatform.api.solr

import org.apache.solr.common.SolrDocument
import org.joda.time._
import scala.collection.JavaConversions

object RichSolrDocument {

  implicit def solrDocument2RichSolrDocument(doc: SolrDocument) = new RichSolrDocument(doc)
}

class RichSolrDocument(self: SolrDocument) {

  def stringField(fieldName: String): Option[String] = {
    self.getFieldValue(fieldName) match {
      case null => None
      case value => Some(value.toString)
    }
  }

  def intField(fieldName: String): Option[Int] = {
    // Parses the field's string form, so text such as "12a" throws NumberFormatException.
    stringField(fieldName) map { _.toInt  }
  }

  def longField(fieldName: String): Option[Long] = {
    stringField(fieldName) map { _.toLong }
  }

  def dateField(fieldName: String): Option[DateTime] = {
    self.getFieldValue(fieldName) match {
      case null => None
      // A non-null value that is not a java.util.Date raises a MatchError.
      case date: java.util.Date => Some(new DateTime(date))
    }
  }

  def booleanField(fieldName: String, default: Boolean): Boolean = {
    self.getFieldValue(fieldName) match {
      case null => default
      case value: java.lang.Boolean => value.booleanValue
    }
  }

  def stringFields(fieldName: String): Iterable[String] = {
    self.getFieldValues(fieldName) match {
      case null => Nil
      // Each value of a multi-valued field is turned into its string form.
      case values => JavaConversions.collectionAsScalaIterable(values) map { _.toString }
    }
  }
}
