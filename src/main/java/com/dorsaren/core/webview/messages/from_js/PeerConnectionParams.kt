package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.Moshi
import com.dorsaren.core.PeerConnectionId
import okio.BufferedSource

/**
 * Parameters that consist of a [PeerConnectionId] only.
 */
class PeerConnectionParams {
  /**
   * Factory for [PeerConnectionId] parameters.
   */
  companion object Factory : MessageParamsFactory<PeerConnectionId> {
    /**
     * Converts [source] [BufferedSource] to [PeerConnectionId].
     */
    override fun create(moshi: Moshi, source: BufferedSource): PeerConnectionId? {
      // fromJson returns null when the source holds a JSON null; other malformed input throws.
      return moshi.adapter(PeerConnectionId::class.java)
          .fromJson(source)
    }
  }
}
