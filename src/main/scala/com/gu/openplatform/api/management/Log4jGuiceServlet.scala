/*
 * Makes the Log4J manager servlet available as a single Guice-managed instance.
 */
package com.gu.openplatform.api.management

import com.google.inject.Singleton
import com.gu.management.logging.Log4JManagerServlet

@Singleton
class Log4jGuiceServlet extends Log4JManagerServlet
