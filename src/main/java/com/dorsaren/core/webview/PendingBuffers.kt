/*
 * Collects incoming segment data into one buffer per segment id. write creates a buffer through
 * the factory on the first chunk for an id and appends every later chunk to it. takeSegmentBuffer
 * hands that buffer over and forgets it, so a later write for the same id starts a fresh buffer.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.segment_buffer.ReadAbortException
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer
import com.dorsaren.core.webview.segment_buffer.SegmentBufferFactory
import okio.BufferedSource

internal class PendingBuffers(
    private val segmentBufferFactory: SegmentBufferFactory,
) {
    //Doesn't need to use putIfAbsent, because all access below is 'synchronized'
    private val buffers: HashMap<SegmentId, SegmentBuffer> = HashMap()

    @Synchronized
    @Throws(ReadAbortException::class)
    fun write(segmentId: SegmentId, data: BufferedSource) {
        val pendingBuffer = buffers[segmentId]
        val buffer = if (pendingBuffer != null) {
            pendingBuffer
        } else {
            segmentBufferFactory.create(segmentId).also { buffers[segmentId] = it }
        }
        // A ReadAbortException from the buffer reaches the caller, and the buffer stays in the
        // map.
        buffer.write(data)
    }

    @Synchronized
    fun takeSegmentBuffer(segmentId: SegmentId): SegmentBuffer? =
        buffers.remove(segmentId)
}
