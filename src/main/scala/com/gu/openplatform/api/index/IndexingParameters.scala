/*
 * Injectable indexing settings: batch size and thread count, defaulting to 1000 and 15.
 */
package com.gu.openplatform.api.index

import com.google.inject.Singleton

@Singleton
case class IndexingParameters(batchSize: Int = 1000, numberOfThreads: Int = 15)
