/*
 * Provides the management switchboard servlet as a Guice singleton, with its switch collection
 * injected.
 */
package com.gu.openplatform.api.webapp.switching

import com.gu.management.switching.{Switchable, SwitchboardServlet}
import com.google.inject.{Inject, Singleton}
import java.util

@Singleton
class GuiceSwitchboardServlet @Inject() (switches: util.Collection[Switchable])
  extends SwitchboardServlet(switches)
