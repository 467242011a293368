package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.PeeringMode
import okio.BufferedSource

/**
 * Parameters for the peering mode resolve message.
 *
 * @property mode the mode resolved.
 */
@JsonClass(generateAdapter = true)
class PeeringModeResolveParams(
  val mode: PeeringMode
) : MessageParams {
  companion object Factory : MessageParamsFactory<PeeringModeResolveParams> {
    override fun create(moshi: Moshi, source: BufferedSource): PeeringModeResolveParams? {
      // Resolves the adapter from moshi on each call; a JSON null source yields null rather than
      // an exception.
      return moshi.adapter(PeeringModeResolveParams::class.java).fromJson(source)
    }
  }
}
