package com.gu.openplatform.api.request

import org.joda.time.DateTime

trait ParameterParsing {
  
  /**
   * "all" becomes the whole expansion; otherwise "a,b" gives List(a, b). None gives Nil.
   */
  protected def convertToStringListExpandingAll(s: Option[String], allExpansion: Iterable[String]): List[String] = {
    s match {
      case Some(s) => {
        if (s == "all") allExpansion.toList
        else s.split(',').toList
      }
      case None => Nil
    }
  }

  /**
   * A midnight value becomes 23:59:59.999 that day, so the day is included.
   */
  protected def roundToEndOfDayIfMidnight(optionalDate: Option[DateTime]) = {
    optionalDate map { dt =>
      if (dt.toDateMidnight == dt) {
        // This has no time component, so make it inclusive: find anything on this day.
        dt.plusDays(1).minusMillis(1)
      } else dt
    }
  }
  
}
