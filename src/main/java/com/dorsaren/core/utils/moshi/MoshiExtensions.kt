/*
 * Builds a Moshi instance for the WebView message params. SegmentDownloadParams is decoded as a
 * subtype chosen by its "type" field, and the custom adapters handle segment ids, peering modes,
 * config params and peer connection ids.
 */
package com.dorsaren.core.utils.moshi

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.dorsaren.core.PeerConnectionId
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.messages.from_js.CdnSegmentDownloadParams
import com.dorsaren.core.webview.messages.from_js.ConfigMessageParams
import com.dorsaren.core.webview.messages.from_js.NodrSegmentDownloadParams
import com.dorsaren.core.webview.messages.from_js.SegmentDownloadParams

internal fun Moshi.Builder.buildConfigured(): Moshi {
    // The polymorphic factory is set up without a fallback, so a "type" value other than "ndr" or
    // "cdn" makes decoding throw instead of producing a default.
    return add(
        PolymorphicJsonAdapterFactory.of(SegmentDownloadParams::class.java, "type")
            .withSubtype(NodrSegmentDownloadParams::class.java, "ndr")
            .withSubtype(CdnSegmentDownloadParams::class.java, "cdn")
    )
        .add(SegmentId::class.java, SegmentIdJsonAdapter())
        .add(PeeringMode::class.java, PeeringModeJsonAdapter())
        .add(ConfigMessageParams::class.java, ConfigMessageParamsAdapter())
        .add(PeerConnectionId::class.java, PeerIdJsonAdapter())
        .build()
}
