package com.gu.openplatform.api.index.solr

// Something that can be turned into solr input documents
trait Indexable {
  /**
   * One entity may yield several documents; an empty list adds nothing.
   */
  def mkSolrInputDocuments: List[RichSolrInputDocument]
}
