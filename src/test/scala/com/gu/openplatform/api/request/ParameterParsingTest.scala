/*
 * Tests ParameterParsing's list expansion and end-of-day rounding, reaching the trait's methods by
 * mixing it into the test.
 */
package com.gu.openplatform.api.request

import org.joda.time.{DateTime, DateTimeZone}
import org.junit.Assert._
import org.junit.Test

class ParameterParsingTest extends ParameterParsing {

  @Test def expandsAndSplitsLists() {
    // "all" expands to the given list, other values are split on commas, and None gives an empty
    // list.
    assertEquals(List("x", "y"), convertToStringListExpandingAll(Some("all"), List("x", "y")))
    assertEquals(List("a", "b"), convertToStringListExpandingAll(Some("a,b"), List("x", "y")))
    assertEquals(Nil, convertToStringListExpandingAll(None, List("x", "y")))
  }

  @Test def roundsMidnightToTheEndOfThatDay() {
    val midnight = new DateTime(2010, 3, 4, 0, 0, DateTimeZone.UTC)
    // Midnight becomes 23:59:59.999 of the same day, while any other time passes through
    // unchanged.
    assertEquals(Some(new DateTime(2010, 3, 4, 23, 59, 59, 999, DateTimeZone.UTC)), roundToEndOfDayIfMidnight(Some(midnight)))
    assertEquals(Some(midnight.plusHours(12)), roundToEndOfDayIfMidnight(Some(midnight.plusHours(12))))
  }
}
