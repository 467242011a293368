/*
 * Declares the registry of in-flight segment requests. Holders are added with put and looked up by
 * segment id for their headers or buffer. The JS side and the player each report their own close,
 * clear drops everything, and shouldBypassRequest decides whether a new request is served.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.SegmentId
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer

internal interface RequestsController {
    fun put(holder: SegmentRequestHolder)
    fun getRequestHeaders(segmentId: SegmentId): Map<String, String>
    fun get(segmentId: SegmentId): SegmentRequestHolder?
    fun getRequestBuffer(segmentId: SegmentId): SegmentBuffer?
    fun contains(segmentId: SegmentId): Boolean
    fun shouldBypassRequest(request: RequestInternal): Boolean
    fun requestsCount(): Int
    fun onSegmentClose(segmentId: SegmentId)
    fun onPlayerStreamClose(segmentId: SegmentId, isFullyRead: Boolean)
    fun clear()
}
