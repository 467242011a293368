/*
 * Builds the buffer for a segment id: each call returns a new SyncSegmentBuffer bound to the
 * shared close listener and logs the concrete buffer class at debug level.
 */
package com.dorsaren.core.webview.segment_buffer

import com.dorsaren.core.SegmentId
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.utils.Log
import com.dorsaren.core.webview.OnPlayerStreamCloseListener

internal class SegmentBufferFactory(
    private val onBufferCloseListener: OnPlayerStreamCloseListener,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer,
) {

    fun create(segmentId: SegmentId): SegmentBuffer {
        val realSegmentBuffer = getBufferRelease(segmentId)


        Log.d {
            "create buffer. SegmentId:$segmentId type:${realSegmentBuffer::class.java.simpleName}"
        }
        return realSegmentBuffer
    }

    /**
     * The single place that picks the buffer implementation; create() logs whatever class this
     * returns.
     */
    private fun getBufferRelease(segmentId: SegmentId): SegmentBuffer {
        return SyncSegmentBuffer(segmentId, onBufferCloseListener)
    }
}
