/*
 * Converts segment data between text and okio byte sources in either base64 or ISO-8859-1,
 * choosing the converter by Type. Each converter is created lazily on first use and reused
 * afterwards. Passing UNKNOWN makes both convert overloads throw IllegalArgumentException.
 */
package com.dorsaren.core.webview

import okio.Buffer
import okio.BufferedSource
import okio.ByteString.Companion.decodeBase64

internal open class SegmentDataConverter {

    private val base64Converter by lazy {
        Base64Converter()
    }
    private val iso88591Converter by lazy {
        Iso88591Converter()
    }

    fun convert(type: Type, data: String): BufferedSource {
        return getConverter(type).convert(data)
    }

    fun convert(type: Type, data: BufferedSource): String {
        return getConverter(type).convert(data)
    }

    private fun getConverter(type: Type): DataConverter = when (type) {
        Type.BASE64 -> base64Converter
        Type.ISO_8859_1 -> iso88591Converter
        else -> throw IllegalArgumentException("Unknown type of converter")
    }

    internal enum class Type(val encoding: String) {
        BASE64("base64"),
        ISO_8859_1("iso-8859-1"),
        /**
         * Has an empty encoding and no converter.
         */
        UNKNOWN("")
    }

    private class Base64Converter: DataConverter {

        override fun convert(data: String): BufferedSource {
            // use returns the block's result, and write returns the same Buffer, so the filled
            // buffer comes back; closing an in-memory okio Buffer leaves its bytes readable.
            return Buffer().use { sink ->
                sink.write(
                    data.decodeBase64() ?: error("Can`t decode Base64")
                )
            }
        }

        override fun convert(data: BufferedSource): String {
            // Reads the source to its end, leaving it drained.
            return data.readByteString().base64()
        }
    }

    private class Iso88591Converter: DataConverter {

        override fun convert(data: String): BufferedSource {
            // Each char becomes one byte, e.g. é becomes 0xE9; chars above U+00FF have no
            // ISO-8859-1 byte and are replaced.
            return Buffer().use { sink ->
                sink.writeString(data, Charsets.ISO_8859_1)
            }
        }

        override fun convert(data: BufferedSource): String {
            return data.readByteString().string(Charsets.ISO_8859_1)
        }

    }

    /**
     * Each implementation covers both directions of one encoding: text to bytes and bytes to text.
     */
    interface DataConverter {

        fun convert(data: String): BufferedSource

        fun convert(data: BufferedSource) : String

    }

}
