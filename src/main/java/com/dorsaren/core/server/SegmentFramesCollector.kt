/*
 * Reassembles segments sent as frames, each holding a segment id, then a flag byte, then payload,
 * read in that order. Payloads pile up in a buffer kept per id until a frame flagged as last
 * arrives. The whole buffer then goes to the requests controller and the entry is dropped, so
 * frames of different segments may interleave.
 */
package com.dorsaren.core.server

import com.dorsaren.core.SegmentId
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.requests.RequestsController
import kotlinx.coroutines.flow.FlowCollector
import okio.Buffer

internal class SegmentFramesCollector(
    private val requestsController: RequestsController
) : FlowCollector<BinaryData> {

    private val segmentsData = HashMap<SegmentId, Buffer>()

    override suspend fun emit(value: BinaryData) {
        try {
            collectInternal(value)
        } catch (e: Exception) {
            Log.e(e.detailedMessage())
        } finally {
            // Each frame is closed whether or not parsing succeeds.
            value.close()
        }
    }

    private suspend fun collectInternal(value: BinaryData) {
        val source = value.source

        val segmentId = SegmentId.createFromSource(source)
        val flags = FrameFlags(source.readByte())

        val buffer = segmentsData.getOrPut(segmentId) {
            Buffer()
        }
        buffer.writeAll(source)

        // wait until the last frame of the segment arrives
        if (!flags.isLastFrame) {
            return
        }

        try {
            requestsController.writeSegmentData(segmentId, buffer)
        } catch (e: Exception) {
            Log.e("Write segment data from WS error: " + e.detailedMessage())
        } finally {
            // Removed even when writing fails, so a reused id starts empty.
            segmentsData.remove(segmentId)
        }
    }
}
