/*
 * Error result carrying a message, with its status fixed to "error".
 */
package com.gu.openplatform.api.results

class ErrorResponse(val message: String) {
  val status = "error"
}
