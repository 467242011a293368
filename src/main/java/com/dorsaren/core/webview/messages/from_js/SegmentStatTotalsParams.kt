/*
 * Reads a StatTotalResult from a message body by asking Moshi for that type's adapter and decoding
 * the source.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.Moshi
import com.dorsaren.core.StatTotalResult

import okio.BufferedSource

class SegmentStatTotalsParams {
  internal companion object Factory : MessageParamsFactory<StatTotalResult> {
    override fun create(moshi: Moshi, source: BufferedSource): StatTotalResult? {
      return moshi.adapter(StatTotalResult::class.java).fromJson(source)
    }
  }
}
