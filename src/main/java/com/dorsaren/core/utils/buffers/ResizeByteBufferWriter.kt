/*
 * Collects frame bytes (flags, segment ids and streamed bodies) in a ByteBuffer supplied by the
 * caller, and puts them into an okio buffer whenever a write would go past its limit. Writes keep
 * their order because once any bytes have gone to the overflow, all later bytes go there too.
 * getReadByteBuffer ends the writing phase: it returns the original buffer flipped, or a new
 * buffer holding both parts, and it resets the writer's storage.
 */
package com.dorsaren.core.utils.buffers

import com.dorsaren.core.SegmentId
import com.dorsaren.core.server.FrameFlags
import java.io.IOException
import java.nio.ByteBuffer
import okio.Buffer
import okio.BufferedSource

internal class ResizeByteBufferWriter(private val byteBuffer: ByteBuffer) {

    // holds the bytes that don't fit into byteBuffer
    private val overflowBuffer = Buffer()

    private fun flipForWrite(buffer: ByteBuffer) {
        val isReadOnly = buffer.isReadOnly
        if (isReadOnly) {
            buffer.flip()
        }
    }

    private fun mightOverflowBuffer(bytesToTransfer: Int): Boolean {
        // once overflow has started, keep appending there to preserve byte order
        return overflowBuffer.size > 0L || byteBuffer.position() + bytesToTransfer > byteBuffer.limit()
    }

    /**
     * Example: with 10 bytes in byteBuffer and 5 in the overflow, a 15-byte buffer receives the 10
     * and then the 5, and is flipped to position 0, limit 15. The original buffer and the overflow
     * are then emptied so the writer can be used again.
     */
    fun getReadByteBuffer(): ByteBuffer {
        val buffer = if (overflowBuffer.size == 0L) {
            byteBuffer
        } else {
            val overflowSize = overflowBuffer.size.toInt()
            val totalSize = byteBuffer.position() + overflowSize

            val allocate = ByteBuffer.allocate(totalSize)
            byteBuffer.flip()
            allocate.put(byteBuffer)
            allocate.put(overflowBuffer.readByteArray())

            overflowBuffer.clear()
            byteBuffer.clear()

            allocate
        }
        if (!buffer.isReadOnly) buffer.flip()
        return buffer
    }

    @Throws(IOException::class)
    fun writeBufferedSource(source: BufferedSource) {
        val buffer = byteBuffer
        flipForWrite(buffer)

        // Each chunk read, up to 16384 bytes, goes whole to one side, so a chunk that would only
        // partly fit is written entirely to the overflow.
        val chunk = ByteArray(16384)
        var bytesRead = source.read(chunk)
        while (bytesRead != -1) {
            if (mightOverflowBuffer(bytesRead)) {
                overflowBuffer.write(chunk, 0, bytesRead)
            } else {
                buffer.put(chunk, 0, bytesRead)
            }

            bytesRead = source.read(chunk)
        }
    }

    fun writeFlags(flags: FrameFlags) {
        val buffer = byteBuffer
        flipForWrite(buffer)

        val byteArray = flags.toByteArray()
        if (mightOverflowBuffer(byteArray.size)) {
            overflowBuffer.write(byteArray)
        } else {
            buffer.put(byteArray)
        }
    }

    fun writeSegmentId(segmentId: SegmentId) {
        val buffer = byteBuffer
        flipForWrite(buffer)

        val byteArray = segmentId.toByteArray()
        if (mightOverflowBuffer(byteArray.size)) {
            overflowBuffer.write(byteArray)
        } else {
            buffer.put(byteArray)
        }
    }
}
