// Stand-in for the maker's configuration library (com.gu.conf), written from this project's
// callers: string properties read from a java.util.Properties.
package com.gu.conf

import java.util.Properties
import scala.collection.JavaConverters._

class Configuration(properties: Properties) {

  def getStringProperty(name: String, default: String): String = properties.getProperty(name, default)

  override def toString = properties.stringPropertyNames.asScala.toList.sorted map { name => name + "=" + properties.getProperty(name) } mkString "\n"
}
