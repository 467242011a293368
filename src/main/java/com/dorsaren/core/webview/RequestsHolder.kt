/*
 * Tracks in-flight segment requests by SegmentId in a concurrent map, so that threads can register
 * a request and later look up its headers or its segment buffer. Entries leave the map through
 * remove or onSegmentBufferClose, which behave the same way, or all at once through clear, which
 * also asks every stored buffer to close.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.SegmentId
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.utils.Log
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class RequestsHolder {

    private val requests = ConcurrentHashMap<SegmentId, SegmentRequestHolder>()

    fun put(segmentId: SegmentId, holder: SegmentRequestHolder) {
        Log.d("put segmentId: $segmentId")
        requests[segmentId] = holder
    }

    fun getRequestHeaders(segmentId: SegmentId): Map<String, String> {
        Log.d("get request id=$segmentId headers ${requests.containsKey(segmentId)}")
        // An unknown id gives an empty map rather than null, so callers cannot tell a missing
        // request from one that has no headers.
        return requests[segmentId]?.requestInternal?.headers ?: mapOf()
    }

    fun getRequestBuffer(segmentId: SegmentId): SegmentBuffer? {
        if (Log.isDebugEnabled) {
            Log.d("get request id=$segmentId buffer ${requests.containsKey(segmentId)}")
        }
        return requests[segmentId]?.segmentBuffer
    }

    fun contains(segmentId: SegmentId): Boolean {
        return requests.containsKey(segmentId)
    }

    fun get(segmentId: SegmentId): SegmentRequestHolder? {
        return requests[segmentId]
    }

    fun remove(segmentId: SegmentId) {
        // Listing every key is costly, so it is only done when debug logging is on.
        if (Log.isDebugEnabled) {
            val id = "$segmentId"
            val contains = requests.containsKey(segmentId)
            Log.d("remove id=$id $contains contains: ${Collections.list(requests.keys()).joinToString()}")
        }
        requests.remove(segmentId)
    }

    fun onSegmentBufferClose(segmentId: SegmentId) {
        if (Log.isDebugEnabled) {
            val id = "$segmentId"
            val contains = requests.containsKey(segmentId)
            Log.d("remove id=$id $contains contains: ${Collections.list(requests.keys()).joinToString()}")
        }
        requests.remove(segmentId)
    }

    fun clear() {
        // Each stored buffer is asked to close before the map is emptied.
        requests.forEach {
            it.value.segmentBuffer.tryClose()
        }
        requests.clear()
    }

    fun countRequests(): Int {
        return requests.size
    }

    data class SegmentRequestHolder private constructor(
        val requestInternal: RequestInternal,
        val segmentId: SegmentId,
        val segmentBuffer: SegmentBuffer,
    ) {
        /**
         * Equality and hash use only segmentId, so two holders with the same id but different
         * requests or buffers compare equal and collide in hashed collections.
         */
        override fun equals(other: Any?): Boolean {
            return other is SegmentRequestHolder && (this === other || this.segmentId == other.segmentId)
        }

        override fun hashCode(): Int {
            return segmentId.hashCode()
        }
    }

}
