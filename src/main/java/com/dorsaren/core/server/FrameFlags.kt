package com.dorsaren.core.server

import okhttp3.internal.and

/**
 * Frame header flags raw byte.
 *
 * Bit layout:
 * ```
 *  bit 7  — last-frame flag. 1 = this is the final frame of the segment.
 *           If clear (0), more frames follow for the same segment ID.
 * ```
 *
 * Use [FrameFlags.create] to build outbound flags and [isLastFrame] to read
 * inbound flags.
 */
internal class FrameFlags(private val flags: Byte) {

    /**
     * Masks off every bit except bit 7, so any other bits set in the raw byte do not change the
     * result.
     */
    val isLastFrame: Boolean get() = (flags and IS_END_FRAME_FLAG) == IS_END_FRAME_FLAG

    companion object {
        /**
         * Bit 7 only. As an Int it is 128; toByte() stores it as -128.
         */
        private const val IS_END_FRAME_FLAG = 0b1000_0000

        fun create(isLastFrame: Boolean): FrameFlags {
            val b = if (isLastFrame)
                IS_END_FRAME_FLAG.toByte()
            else
                0.toByte()

            return FrameFlags(b)
        }
    }

    fun toByteArray(): ByteArray = byteArrayOf(flags)

    /**
     * The byte is signed, so the last-frame value prints as "-10000000" rather than "10000000".
     */
    fun toBinaryString(): String = flags.toString(2)
}
