/*
 * Parses a comma, pipe, minus and bracket filter syntax into a SolrFilter tree, then renders it as
 * a Solr boolean string with AND, OR, NOT and brackets. The parser builds the case classes, and
 * each node renders, searches, lists and rewrites its own terms by recursion.
 */
package com.gu.openplatform.api.request

import scala.util.parsing.combinator.RegexParsers

sealed trait SolrFilter {
  def toSolrFilter: String
  def containsFilter(filter: String): Boolean

  /**
   * Rebuilds the tree with the same shape, applying f only to term text.
   */
  def mapTerms(f: (String => String)): SolrFilter = this match {
    case FilterTerm(term) => FilterTerm(f(term))
    case NotFilterTerm(term) => NotFilterTerm(f(term))
    case AndFilterCombiner(lhs, rhs) => AndFilterCombiner(lhs.mapTerms(f), rhs.mapTerms(f))
    case OrFilterCombiner(lhs, rhs) => OrFilterCombiner(lhs.mapTerms(f), rhs.mapTerms(f))
    case GroupedFilter(expression) => GroupedFilter(expression.mapTerms(f))
  }

  /**
   * Lists terms left to right, negated ones included.
   */
  def terms: List[String] = this match {
    case FilterTerm(term) => List(term)
    case NotFilterTerm(term) => List(term)
    case AndFilterCombiner(lhs, rhs) => lhs.terms ++ rhs.terms
    case OrFilterCombiner(lhs, rhs) => lhs.terms ++ rhs.terms
    case GroupedFilter(expression) => expression.terms
  }
}
case class AndFilterCombiner(lhs: SolrFilter, rhs: SolrFilter) extends SolrFilter {
  def toSolrFilter = lhs.toSolrFilter + " AND " + rhs.toSolrFilter
  def containsFilter(filter: String): Boolean = lhs.containsFilter(filter) || rhs.containsFilter(filter)
}
case class OrFilterCombiner(lhs: SolrFilter, rhs: SolrFilter) extends SolrFilter {
  def toSolrFilter = lhs.toSolrFilter + " OR " + rhs.toSolrFilter
  def containsFilter(filter: String): Boolean = lhs.containsFilter(filter) || rhs.containsFilter(filter)
}
case class GroupedFilter(expression: SolrFilter) extends SolrFilter {
  def toSolrFilter = "(" + expression.toSolrFilter + ")"
  def containsFilter(filter: String): Boolean = expression.containsFilter(filter)
}
case class FilterTerm(term: String) extends SolrFilter {
  def toSolrFilter = term
  def containsFilter(filter: String): Boolean = filter == term
}
case class NotFilterTerm(term: String) extends SolrFilter {
  def toSolrFilter = "NOT " + term
  /**
   * A negated term still counts as containing its bare term, so "-a" contains "a".
   */
  def containsFilter(filter: String): Boolean = filter == term
}

class FilterParseException extends RuntimeException

object BooleanLogicFilterParser extends RegexParsers {
  /**
   * Ordered choice with backtracking: on "a|b", andFilter fails after "a" and orFilter re-parses
   * from the start. Right recursion with no precedence makes "a,b|c" And(a, Or(b, c)), which
   * renders as "a AND b OR c".
   */
  def expr: Parser[SolrFilter] = andFilter | orFilter | filter

  def andFilter: Parser[SolrFilter] = filter ~ "," ~ expr ^^ {
    case lhs ~ "," ~ rhs => AndFilterCombiner(lhs, rhs)
  }

  def orFilter: Parser[SolrFilter] = filter ~ "|" ~ expr ^^ {
    case lhs ~ "|" ~ rhs => OrFilterCombiner(lhs, rhs)
  }

  /**
   * notTerm comes before term because the term pattern also accepts '-', so "-a" would otherwise
   * become FilterTerm("-a").
   */
  def filter: Parser[SolrFilter] = notTerm | term | "(" ~> expr <~ ")" ^^ (GroupedFilter(_))

  def term: Parser[SolrFilter] = "[\\.a-zA-Z0-9/-]+".r ^^ (FilterTerm(_))

  def notTerm: Parser[SolrFilter] = "-" ~> "[\\.a-zA-Z0-9/-]+".r ^^ (NotFilterTerm(_))

  /**
   * parseAll fails unless the whole input is consumed.
   */
  def parseFilter(filter: String, errorPrefix: String = ""): SolrFilter = parseAll(expr, filter) getOrElse error(errorPrefix)

  private def error(prefix: String): Nothing = {
    val message = prefix + " Separate terms with ',' to AND, '|' to OR and prefix with '-' to NOT. Combinations of clauses can be grouped by surrounding them with brackets '(' and ')'"
    // Trim drops the leading space left when the prefix is empty.
    InvalidApiRequest(message.trim)
  }
}
