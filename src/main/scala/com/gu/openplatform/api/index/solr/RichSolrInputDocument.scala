/*
 * A Solr input document whose add unwraps Options and Lists, skipping None, Nil and null.
 */
package com.gu.openplatform.api.index.solr

import org.apache.solr.common.SolrInputDocument

class RichSolrInputDocument extends SolrInputDocument {
  def add(name: String, value: Any) {
    value match {
      case None | Nil | null =>
      case Some(x) => addField(name, x)
      // Each list element becomes a separate value of the same field.
      case h :: t => {
        addField(name, h)
        add(name, t)
      }
      case any => addField(name, any)
    }
  }
}
