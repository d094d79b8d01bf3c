/*
 * Defines exceptions for rejected API requests and for redirects. Their companion apply methods
 * throw directly instead of returning a value.
 */
package com.gu.openplatform.api.request

class InvalidApiRequestException(message: String) extends RuntimeException(message)
object InvalidApiRequest {
  /**
   * The return type is Nothing, so a call fits anywhere a value is expected, such as one branch of
   * an if.
   */
  def apply(message: String): Nothing = throw new InvalidApiRequestException(message)
}

class UnsupportedFormatException(message: String) extends RuntimeException(message)
object UnsupportedFormat {
  def apply(message: String): Nothing = throw new UnsupportedFormatException(message)
}
class NotFoundException extends RuntimeException("Not found")
object NotFoundException {
  def apply(): Nothing = throw new NotFoundException
}

// Redirect
class RedirectException(val location: String) extends RuntimeException("Redirect to: " + location)
