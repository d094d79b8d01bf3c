package com.gu.openplatform.api.index.solr

import java.io.IOException
import org.apache.commons.httpclient.{HttpMethod, HttpMethodRetryHandler}

/**
 * Never retry, even for the most-trivial-to-replay GET requests.
 */
object CommonsHttpNoRetryHandler extends HttpMethodRetryHandler {
  /**
   * Returns false for every exception and attempt count, so a failed request is never resent.
   */
  def retryMethod(httpMethod: HttpMethod, e: IOException, i: Int) = false
}
