package com.dorsaren.core.webview.requests

import com.dorsaren.core.SegmentId
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import okhttp3.Response
import okio.BufferedSource

/**
 * Keeps the player's segment requests while the JS side delivers them: a request is opened by
 * the player, tied to the segment id JS gives it, filled with segment data (from JS, the local
 * WebSocket or the CDN fallback) and closed by both sides.
 */
internal interface RequestsController {

    fun setOnRequestAbortedListener(listener: RequestAbortListener)

    fun setOnRequestExpiredListener(listener: RequestExpireListener)

    fun shouldBypassRequest(request: RequestInternal): Boolean

    /**
     * Registers the request, calls [onOpen] and suspends until data, an error or a fallback
     * response arrives for it.
     */
    suspend fun open(request: RequestInternal, onOpen: () -> Unit): ResponseInternal

    fun associateRequestWithSegmentId(request: RequestInternal, segmentId: SegmentId)

    fun confirmRequestFromJs(segmentId: SegmentId)

    fun getSegmentRequest(segmentId: SegmentId): RequestInternal?

    /**
     * A fresh view of the delivered segment bytes (for uploading them to peers), or null while
     * the segment has no data.
     */
    fun getSegmentRequestSource(segmentId: SegmentId): BufferedSource?

    fun writeSegmentData(segmentId: SegmentId, source: BufferedSource)

    /**
     * Like [writeSegmentData]; returns the number of bytes written.
     */
    fun writeSegmentDataCounting(segmentId: SegmentId, source: BufferedSource): Long

    fun writeSegmentError(segmentId: SegmentId, exception: Exception)

    fun writeRequestCdnData(request: RequestInternal, response: Response)

    fun writeRequestError(request: RequestInternal, exception: Exception)

    fun closeRequest(request: RequestInternal)

    fun closeSegmentRequest(segmentId: SegmentId)

    fun release()
}
