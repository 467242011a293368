package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.Moshi
import okio.BufferedSource

/**
 * A Factory that creates a [MessageParams].
 */
interface MessageParamsFactory<T : MessageParams> {
  /**
   * Creates an instance of [T] from [source] [BufferedSource]
   */
  fun create(moshi: Moshi, source: BufferedSource): T?
}
