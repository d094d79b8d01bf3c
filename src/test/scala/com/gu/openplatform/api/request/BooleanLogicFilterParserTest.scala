/*
 * Tests the tag filter syntax, where "," is AND, "|" is OR, "-" is NOT and parentheses group
 * terms, and its rendering as Solr filter text.
 */
package com.gu.openplatform.api.request

import org.junit.Assert._
import org.junit.Test

class BooleanLogicFilterParserTest {

  @Test def parsesFiltersIntoSolrFilters() {
    // The tree nests to the right, as a AND (b OR group), yet toSolrFilter writes it flat and puts
    // parentheses only around the explicit group.
    val filter = BooleanLogicFilterParser.parseFilter("a,b|(c,-d)")
    assertEquals(AndFilterCombiner(FilterTerm("a"), OrFilterCombiner(FilterTerm("b"),
      GroupedFilter(AndFilterCombiner(FilterTerm("c"), NotFilterTerm("d"))))), filter)
    assertEquals("a AND b OR (c AND NOT d)", filter.toSolrFilter)
    // Terms come out in input order, and d is listed without its negation.
    assertEquals(List("a", "b", "c", "d"), filter.terms)
    assertEquals("tag:a AND tag:b OR (tag:c AND NOT tag:d)", filter.mapTerms("tag:" + _).toSolrFilter)
    assertTrue(filter.containsFilter("d"))
    assertFalse(filter.containsFilter("e"))
  }

  @Test def rejectsBadFiltersWithTheGivenPrefix() {
    // An empty term between commas is rejected, and the prefix is followed by a space before the
    // message.
    val prefixed = assertThrows(classOf[InvalidApiRequestException], () => BooleanLogicFilterParser.parseFilter("a,,b", "Bad tag filter:"))
    assertTrue(prefixed.getMessage.startsWith("Bad tag filter: Separate terms"))
    // An unclosed parenthesis gives the same message, with no prefix.
    val plain = assertThrows(classOf[InvalidApiRequestException], () => BooleanLogicFilterParser.parseFilter("(a"))
    assertTrue(plain.getMessage.startsWith("Separate terms"))
  }
}
