/*
 * Handles a message from JavaScript that carries a segment's payload as an encoded string. The
 * request is confirmed first, and the rest runs inside a flow that is passed to asyncResult. That
 * flow finds the decoder whose encoding name matches, decodes the payload and writes the bytes to
 * the RequestsController. It emits one item: either the decode timing or an error.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.SegmentDataConverter
import com.dorsaren.core.webview.messages.from_js.SegmentPayloadParams
import com.dorsaren.core.webview.requests.RequestsController
import kotlinx.coroutines.flow.flow

internal class SegmentPayloadHandler(
    private val requestsController: RequestsController,
    private val segmentDataConverter: SegmentDataConverter
) : BaseHandler<SegmentPayloadParams>(SegmentPayloadParams::class) {
  override suspend fun doHandle(
      method: String,
      requestId: String,
      params: SegmentPayloadParams
  ): HandlerResult {
    // This runs before the flow is built, so the segment is confirmed even when its encoding later
    // turns out to be unknown.
    requestsController.confirmRequestFromJs(params.segmentId)
    return asyncResult(requestId, flow {
      val base64 = params.payload
      // The match ignores case and takes the first entry whose encoding string is equal; when
      // nothing matches the result is null.
      val encodingType = SegmentDataConverter.Type.entries
          .find { it.encoding.equals(params.encoding, ignoreCase = true) }

      if (encodingType == null) {
        emit(unknownError(
            "SegmentPayloadHandler:${params.segmentId}" +
                ":Unknown encoding type ${params.encoding}"
        ))
        // After the single error has been emitted, the flow ends without decoding or writing
        // anything.
        return@flow
      }
      // These timestamps surround only the conversion, not the write; start becomes ttreceive and
      // end becomes ttdecode, so 1000 and 1012 mean 12 ms of decoding.
      val start = System.currentTimeMillis()
      val decoded = segmentDataConverter.convert(encodingType, base64)
      val end = System.currentTimeMillis()

      // A failed write is logged and turned into an error result, so the flow still emits one
      // item.
      try {
        requestsController.writeSegmentData(params.segmentId, decoded)
        emit(SegmentPayloadResult(start, end))
      } catch (ex: Exception) {
        val message = "SegmentPayloadHandler:" +
            "${params.segmentId}: write segment data error: ${ex.detailedMessage()}"
        android.util.Log.e("TLPRT_ANDRD", "${Log.getName(Throwable())} $message")
        emit(unknownError(ex))
      }
    })
  }

  /**
   * This holds the two millisecond timestamps taken around decoding and serializes itself through
   * the Moshi adapter for its class.
   */
  @JsonClass(generateAdapter = true)
  data class SegmentPayloadResult(
      val ttreceive: Long,
      val ttdecode: Long
  ) : JsonRepresented {
    override fun toJson(moshi: Moshi): String =
        moshi.adapter(SegmentPayloadResult::class.java).toJson(this)
  }
}
