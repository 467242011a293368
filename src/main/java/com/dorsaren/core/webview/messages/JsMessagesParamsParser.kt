/*
 * Turns the parameters of a message from JavaScript into a typed MessageParams object, choosing
 * the reader by the message's method name. The caller passes the method string and an Okio source
 * holding the JSON params. parse looks the method up in a fixed table and hands the source and the
 * shared Moshi instance to that entry's factory. The concrete type of the result therefore depends
 * only on the method string.
 */
package com.dorsaren.core.webview.messages

import com.squareup.moshi.Moshi
import com.dorsaren.core.webview.messages.from_js.BufferSizeGetParams
import com.dorsaren.core.webview.messages.from_js.ConfigMessageParams
import com.dorsaren.core.webview.messages.from_js.ConnectionIdParams
import com.dorsaren.core.webview.messages.from_js.MessageParams
import com.dorsaren.core.webview.messages.from_js.MessageParamsFactory
import com.dorsaren.core.webview.messages.from_js.PeerConnectionParams
import com.dorsaren.core.webview.messages.from_js.PeeringModeResolveParams
import com.dorsaren.core.webview.messages.from_js.SegmentCloseParams
import com.dorsaren.core.webview.messages.from_js.SegmentDownloadParams
import com.dorsaren.core.webview.messages.from_js.SegmentPayloadParams
import com.dorsaren.core.webview.messages.from_js.SegmentPayloadRequestParams
import com.dorsaren.core.webview.messages.from_js.SegmentStatDetailsParams
import com.dorsaren.core.webview.messages.from_js.SegmentStatParams
import com.dorsaren.core.webview.messages.from_js.SegmentStatTotalsParams
import com.dorsaren.core.webview.params.SegmentOpenResolveResult
import okio.BufferedSource
import java.io.IOException

internal class JsMessagesParamsParser(private val moshi: Moshi) {

    /**
     * Some methods share a factory: segment.stat and segment.stat.upload both yield
     * SegmentStatParams, and peer.open and peer.close both yield PeerConnectionParams. A method
     * missing from this map is rejected by parse.
     */
    private val parsers: Map<String, MessageParamsFactory<out MessageParams>> = mapOf(
        "config" to ConfigMessageParams.Factory,
        "bufferSize.get" to BufferSizeGetParams.Factory,
        "segment.close" to SegmentCloseParams.Factory,
        "segment.payload" to SegmentPayloadParams.Factory,
        "segment.payload.get" to SegmentPayloadRequestParams.Factory,
        "segment.stat" to SegmentStatParams.Factory,
        "segment.stat.upload" to SegmentStatParams.Factory,
        "segment.open" to SegmentOpenResolveResult.Factory,
        "segment.download" to SegmentDownloadParams.Factory,
        "segment.stat.totals" to SegmentStatTotalsParams.Factory,
        "segment.stat.details" to SegmentStatDetailsParams.Factory,
        "peeringMode.get" to PeeringModeResolveParams.Factory,
        "peer.open" to PeerConnectionParams.Factory,
        "peer.close" to PeerConnectionParams.Factory,
        "connectionId.get" to ConnectionIdParams.Factory
    )

    /**
     * Lookup is an exact, case-sensitive key match, so "segment.open" yields a
     * SegmentOpenResolveResult while "Segment.open" has no entry.
     */
    @Throws(IOException::class)
    fun parse(method: String, source: BufferedSource): MessageParams {
        // The elvis branch runs whenever the whole expression is null, which includes a method
        // with no map entry.
        return parsers[method]?.create(moshi, source) ?: run {
            // This is an IllegalArgumentException, not the declared IOException, so a caller that
            // catches only IOException will not catch an unknown method.
            throw IllegalArgumentException("No parser for method $method")
        }
    }

}
