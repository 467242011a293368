/*
 * Wraps another SegmentBuffer and passes every write, error, close, release and size call to it
 * unchanged, while the stream returned by inputStream() reports read timing to a
 * TimeMilestoneMeasurer. Timing starts on the first byte read from each such stream. The
 * per-stream read milestone stops when the wrapped stream reports end of data. Milestones are
 * keyed by the segment id, so the measurer can tell segments apart.
 */
package com.dorsaren.core.webview.segment_buffer

import com.dorsaren.core.SegmentId
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.metrics.milestones.TimeMilestone
import okio.BufferedSource
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException

class MeasureSegmentBufferDecorator(
    private val segmentId: SegmentId,
    private val realSegmentBuffer: SegmentBuffer,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer,
) : SegmentBuffer {

    /**
     * Created once per decorator, so every stream handed out by inputStream() starts this same
     * milestone.
     */
    private val readWriteMilestone = SegmentReadWriteMileStone(segmentId)

    override fun write(data: ByteArray, isLast: Boolean) = realSegmentBuffer.write(data, isLast)

    override fun writeError(ex: Exception) {
        realSegmentBuffer.writeError(ex)
    }

    @Throws(ReadAbortException::class)
    override fun write(source: BufferedSource) = realSegmentBuffer.write(source)

    override val source: BufferedSource
        @Throws(ReadAbortException::class, InterruptedIOException::class)
        get() = realSegmentBuffer.source

    override fun inputStream(): InputStream = MeasureInputStream(realSegmentBuffer.inputStream())

    override fun close() {
        realSegmentBuffer.close()
    }

    override fun release() {
        realSegmentBuffer.release()
    }

    override fun tryClose() = realSegmentBuffer.tryClose()

    override fun size(): Long = realSegmentBuffer.size()

    /**
     * Only the single-byte read() is overridden; the array reads inherited from InputStream call
     * read() once per byte, so they are measured as well.
     */
    private inner class MeasureInputStream(private val inputStream: InputStream) : InputStream() {

        private val milestone = SegmentReadMilestone(segmentId)

        @Volatile
        private var isCompleted = false

        @Volatile
        private var totalRead: Long = 0

        @Throws(IOException::class)
        override fun read(): Int {
            // totalRead stays 0 until a byte arrives, which marks the first call as the one that
            // starts both measures.
            if (totalRead == 0L) {
                timeMilestoneMeasurer.startMeasure(milestone)
                timeMilestoneMeasurer.startMeasure(readWriteMilestone)
            }

            val readByte = inputStream.read()

            if (readByte == -1) {
                isCompleted = true
                timeMilestoneMeasurer.stopMeasure(milestone)
                return readByte
            }

            totalRead++

            return readByte
        }

        @Throws(IOException::class)
        override fun close() {
            inputStream.close()
        }
    }

    private class SegmentReadWriteMileStone(private val segmentId: SegmentId) : TimeMilestone {

        override val key: String
            get() = "SegmentBuffer.ReadWrite.Difference:$segmentId"
    }

    private class SegmentReadMilestone(private val segmentId: SegmentId) : TimeMilestone {
        override val key: String
            get() = "SegmentBuffer.Read.$segmentId"
    }
}
