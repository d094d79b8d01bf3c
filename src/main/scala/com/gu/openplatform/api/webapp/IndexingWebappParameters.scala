/*
 * Reads the incremental and full index cron schedules from the injected configuration once, at
 * construction, defaulting each to null.
 */
package com.gu.openplatform.api.webapp

import com.google.inject.Inject
import com.gu.conf.Configuration

class IndexingWebappParameters @Inject() (configuration: Configuration) {
  val incrementalIndexCronSchedule: String = configuration.getStringProperty("index.incremental.cron.schedule", null)
  val fullIndexCronSchedule: String = configuration.getStringProperty("index.full.cron.schedule", null)
}
