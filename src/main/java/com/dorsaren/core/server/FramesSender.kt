package com.dorsaren.core.server

import com.dorsaren.core.SegmentId
import io.ktor.websocket.Frame
import okio.Buffer
import okio.BufferedSource

class FramesSender(private val server: WebSocketServer) {

    private suspend fun sendFrame(frame: Frame) {
        server.send(frame)
    }

    /**
     * Splits the source into binary frames. Each frame is the id bytes, one flag byte, then
     * payload; only the final frame carries the flag created with true.
     */
    suspend fun send(id: SegmentId, source: BufferedSource) {
        val idArray = id.toByteArray()
        val headerArray = FrameFlags.create(false).toByteArray()
        // Reused for every full frame, so each one is exactly FRAME_DATA_SIZE payload bytes plus
        // the header.
        val byteArray = ByteArray(FRAME_DATA_SIZE + idArray.size + headerArray.size)
        System.arraycopy(idArray, 0, byteArray, 0, idArray.size)
        // Flag byte goes at index 4 and payload starts at 5, so this layout assumes the id
        // serialises to exactly 4 bytes.
        byteArray[SegmentId.SEGMENT_ID_BYTES_COUNT] = headerArray[0]

        val buffer = Buffer()

        // Chunk array for reading into the buffer, from the source
        val sourceChunk = ByteArray(DEFAULT_BUFFER_SIZE)
        // Frame array we want send over the wire if it's over 64kb
        val frameChunk = ByteArray(FRAME_DATA_SIZE)

        // Read into a small chunk at first
        var len = source.read(sourceChunk)
        if (len != -1) {

            // Write it to buffer
            buffer.write(sourceChunk, 0, len)

            // Full frames go out only while strictly more than FRAME_DATA_SIZE bytes are buffered,
            // so at least one byte always remains for the final frame unless the source was empty.
            while (true) {
                // Check we have enough data (> 64kb) in the buffer to send the frame
                while (buffer.size > FRAME_DATA_SIZE) {

                    // Read a lot of from the buffer into a frame-chunk
                    buffer.readFully(frameChunk)

                    // Copy the frame-chunk into the final frame array
                    System.arraycopy(frameChunk, 0, byteArray, FramesSplitter.META_LENGTH, frameChunk.size)

                    // Send it
                    sendFrame(Frame.Binary(true, byteArray))
                }

                // Keep reading into a small buffer chunk
                len = source.read(sourceChunk)

                // Exit the loop if we are done. Or write the small buffer chunk into the buffer.
                if (len == -1) break
                buffer.write(sourceChunk, 0, len)
            }
        }

        // Get the last bytes remaining in buffer
        val data =
            idArray + FrameFlags.create(true).toByteArray() + buffer.readByteArray()

        // Clear the buffer and send the data
        buffer.clear()
        // Always sent, even for an empty source, where it holds only the header; the receiver
        // relies on it to know the segment ended.
        server.send(Frame.Binary(true, data))
    }

    companion object {
        private const val FRAME_DATA_SIZE = 65536
    }
}
