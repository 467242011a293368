package com.dorsaren.core.server

import com.dorsaren.core.SegmentId
import okio.Buffer
import okio.BufferedSource

/**
 * Splits a segment payload into WebSocket frames no larger than [FRAME_DATA_SIZE] bytes.
 *
 * Frame format: `[ 4-byte segmentId | 1-byte flags | 0–65536 bytes data ]`
 *
 * Flags byte (last-frame flag is bit 7 — see [FrameFlags] for the full layout):
 * ```
 * 0000_0000  →  not last frame  (more frames follow for the same segment)
 * 1000_0000  →  last frame      (end of segment)
 * ```
 */
internal class FramesSplitter {

    /**
     * Splits [data] associated with [segmentId] into WebSocket frames and passes each
     * to [send]. The last frame carries [FrameFlags.create(isLastFrame = true)].
     */
    suspend fun split(segmentId: SegmentId, data: BufferedSource, send: suspend (BinaryData) -> Unit) {
        // The first four bytes of every frame. The flags byte at index 4 relies on this length
        // being exactly 4.
        val segmentIdBytes = segmentId.toByteArray()

        // ---- new shared frame (no size header) ----
        val frame = ByteArray(META_LENGTH + FRAME_DATA_SIZE) // full-size frame
        System.arraycopy(segmentIdBytes, 0, frame, 0, segmentIdBytes.size)
        // The flags stay "not last" for every frame built from this array. The last frame is built
        // as a separate array.
        frame[SegmentId.SEGMENT_ID_BYTES_COUNT] = FrameFlags.create(isLastFrame = false).toByteArray()[0] // default: not last

        // 2. prepare streaming buffer (accumulator)
        val accumulator = Buffer()
        val readBuf = ByteArray(DEFAULT_BUFFER_SIZE)
        val dataPart = ByteArray(FRAME_DATA_SIZE)

        // 3. first fill
        val first = data.read(readBuf)
        // With an empty source, only one last frame is sent, carrying the header and no data.
        if (first == -1) {
            // no data
        } else {
            accumulator.write(readBuf, 0, first)

            // stream chunks and emit full frames
            while (true) {
                // The test is strictly greater than, so at least one byte always stays behind for
                // the last frame. Exactly 65536 remaining bytes go out as one last frame rather
                // than a full frame plus an empty one. For example, 131072 bytes give one full
                // frame and a last frame of 65536 bytes.
                if (accumulator.size > FRAME_DATA_SIZE) {
                    accumulator.readFully(dataPart)
                    // copy data into frame
                    System.arraycopy(dataPart, 0, frame, META_LENGTH, dataPart.size)

                    // The same frame array is filled again for each full frame.
                    val dataToSend = BinaryData.create(frame)
                    send(dataToSend)
                } else {
                    val readCount = data.read(readBuf)
                    if (readCount == -1) break
                    accumulator.write(readBuf, 0, readCount)
                }
            }
        }

        // last frame: segment id + last-frame flags + remaining bytes
        val last = segmentIdBytes + FrameFlags.create(isLastFrame = true).toByteArray() + accumulator.readByteArray()

        accumulator.clear()
        val dataToSend = BinaryData.create(last)
        send(dataToSend)
    }

    companion object {
        // Frame header: 4-byte segment ID + 1-byte flags
        const val META_LENGTH = 5

        // Maximum payload bytes per frame (64 KiB)
        const val FRAME_DATA_SIZE = 64 * 1024 // 64 KiB
    }
}
