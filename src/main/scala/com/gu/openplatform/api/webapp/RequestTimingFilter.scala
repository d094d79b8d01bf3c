/*
 * A servlet filter that runs the rest of the chain inside LoggingStopWatch.time. It logs the
 * request URI at "Debug" and records the elapsed time into the metric bound as
 * "requestTimingMetic".
 */
package com.gu.openplatform.api.webapp

import com.google.inject.{Inject, Singleton, name}
import com.gu.logging.Logging
import com.gu.management.timing.TimingMetric
import com.gu.timing.LoggingStopWatch
import javax.servlet._
import javax.servlet.http.HttpServletRequest

/**
 * Times every request into the metric that the status page shows as "requests".
 */
@Singleton
class RequestTimingFilter @Inject() (@name.Named("requestTimingMetic") requestTimingMetric: TimingMetric)
  extends Filter with Logging with LoggingStopWatch {

  def init(filterConfig: FilterConfig) {}

  def doFilter(request: ServletRequest, response: ServletResponse, chain: FilterChain) {
    // The cast assumes an HTTP request. LoggingStopWatchTest shows that a block that throws
    // records no time, so failed requests are not counted.
    time(log, "Request " + request.asInstanceOf[HttpServletRequest].getRequestURI, "Debug", requestTimingMetric) {
      chain.doFilter(request, response)
    }
  }

  def destroy() {}
}
