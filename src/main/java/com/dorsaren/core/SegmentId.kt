/*
 * Identifies a segment by four bytes held as eight lowercase hex digits, built from a byte array
 * or a stream and convertible back to bytes.
 */
package com.dorsaren.core

import kotlin.collections.joinToString
import okio.BufferedSource

@JvmInline
value class SegmentId (
    val value: String
) {

    val hexString
        get() = value

    companion object {
        const val SEGMENT_ID_BYTES_COUNT = 4

        fun createFromBigArray(bytes: ByteArray): SegmentId {

            return SegmentId(byteArrayToHexString(bytes, SEGMENT_ID_BYTES_COUNT))
        }

        fun createFromSource(source: BufferedSource): SegmentId {
            val stringBuilder = StringBuilder()

            for (i in 0 until SEGMENT_ID_BYTES_COUNT) {
               // Consumes exactly four bytes from the stream, each as two hex digits.
               stringBuilder.append(source.readByte().toUByte().toHexString())
            }

            return SegmentId(stringBuilder.toString())
        }

        private fun byteArrayToHexString(bytes: ByteArray, limit: Int): String {
            // Only the first four bytes count, so bytes 0A FF 01 7B 33 give 0aff017b.
            return bytes.joinToString("", limit = limit, truncated = "") {
                it.toUByte().toString(16).padStart(2, '0')
            }.lowercase()
        }
    }

    fun toByteArray(): ByteArray {
        val byteArray = ByteArray(SEGMENT_ID_BYTES_COUNT)

        for (i in 0 until SEGMENT_ID_BYTES_COUNT) {
            // Two hex digits make one byte, high nibble first: ff gives 15 shl 4 or 15 = 255,
            // stored as -1.
            byteArray[i] = (
                (value[2 * i].digitToInt(16) shl 4) or
                value[2 * i + 1].digitToInt(16)
            ).toByte()
        }

        return byteArray
    }
}
