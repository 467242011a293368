/*
 * Sealed base for segment download params that carry a type string; its companion parses a source
 * with the adapter Moshi holds for this base class.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.Moshi
import okio.BufferedSource

sealed class SegmentDownloadParams(val type: String) : SegmentParams {
    companion object Factory : MessageParamsFactory<SegmentDownloadParams> {

        override fun create(moshi: Moshi, source: BufferedSource): SegmentDownloadParams? =
            moshi.adapter(SegmentDownloadParams::class.java).fromJson(source)
    }
}
