/*
 * Answers a JS request for one segment's data. It looks up the segment's source through the
 * requests controller, then either streams it over a WebSocket or returns it inline as Base64
 * text. The WebSocket path is used only when the request asks for it and a connection exists.
 * Exactly one reply is emitted from a flow that runs on the IO scheduler, and asyncResult ties
 * that reply to the request id.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.server.WebSocketFacade
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.SegmentDataConverter
import com.dorsaren.core.webview.messages.from_js.SegmentPayloadRequestParams
import com.dorsaren.core.webview.requests.RequestsController
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.internal.closeQuietly
import okio.BufferedSource

internal class SegmentPayloadRequestHandler(
    private val segmentDataConverter: SegmentDataConverter,
    private val webSocketFacade: WebSocketFacade,
    private val requestsController: RequestsController,
    private val schedulersProvider: SchedulersProvider,
) : BaseHandler<SegmentPayloadRequestParams>(SegmentPayloadRequestParams::class) {
    override suspend fun doHandle(
        method: String,
        requestId: String,
        params: SegmentPayloadRequestParams
    ): HandlerResult =
        asyncResult(requestId, flow<JsonRepresented> {
            val segmentId = params.segmentId
            // An IllegalArgumentException from the lookup and a null source are handled the same
            // way: each emits an unknown-segment reply and ends the flow.
            val source = try {
                requestsController.getSegmentRequestSource(segmentId)
            } catch (e: IllegalArgumentException) {
                android.util.Log.e("TLPRT_ANDRD", "${Log.getName(Throwable())} ${e.detailedMessage()}")
                emit(unknownSegmentIdRequest(segmentId, "SegmentPayloadRequestHandler"))
                return@flow
            }
            if (source == null) {
                emit(unknownSegmentIdRequest(segmentId, "SegmentPayloadRequestHandler"))
                return@flow
            }

            // Both conditions must hold. For example, ws=true with no connections, or ws=false
            // with connections, falls back to inline Base64.
            if (webSocketFacade.hasConnections() && params.ws) {
                try {
                    webSocketFacade.sendSegment(segmentId, source)
                    // The data travels over the socket, so the reply carries only empty JSON.
                    emit(EmptyJson)
                } catch (e: CancellationException) {
                    emit(e.toJsRepresentedError())
                } finally {
                    // Runs whether the send succeeds or throws, so the source is closed on both
                    // paths.
                    source.closeQuietly()
                }
            } else {
                // convert() closes the source itself
                val type = SegmentDataConverter.Type.BASE64
                val res = convert(type, source)
                if (res != null) {
                    emit(SegmentPayloadResult(res, type.encoding))
                } else {
                    emit(
                        unknownError("SegmentPayloadRequestHandler:${segmentId}: Can`t convert data with supported encodings")
                    )
                }
            }
        }.flowOn(schedulersProvider.io()))

    /**
     * Any Exception from the converter is logged and becomes null, which makes the caller emit
     * unknownError. The finally block closes the source in every case, so the source cannot be
     * read after this call.
     */
    private fun convert(type: SegmentDataConverter.Type, source: BufferedSource): String? =
        try {
            segmentDataConverter.convert(type, source)
        } catch (e: Exception) {
            android.util.Log.e(
                "TLPRT_ANDRD",
                "${Log.getName(Throwable())} error convert with $type ${e.detailedMessage()}"
            )
            null
        } finally {
            source.closeQuietly()
        }

    @JsonClass(generateAdapter = true)
    data class SegmentPayloadResult(val payload: String, val encoding: String) : JsonRepresented {
        override fun toString(): String {
            // Only the payload length is reported, so the Base64 body stays out of string output.
            // For example, the payload "QUJD" prints as size=4.
            return "SegmentPayloadResult(size=${payload.length} encoding=$encoding)"
        }

        /**
         * Produces an object such as {"payload":"QUJD","encoding":…}, where encoding is taken from
         * the converter type.
         */
        override fun toJson(moshi: Moshi): String =
            moshi.adapter(SegmentPayloadResult::class.java).toJson(this)
    }
}
