/*
 * Wraps a binary payload so callers can read it either as a byte array or as an okio source. The
 * array-backed variant keeps its array and builds a new Buffer holding the bytes on each source
 * access. The Buffer-backed variant reads through peek, so both properties can be read again and
 * again without consuming the data until close clears the buffer.
 */
package com.dorsaren.core.server

import okio.Buffer
import okio.BufferedSource
import java.io.Closeable

interface BinaryData: Closeable {
    val byteArray: ByteArray
    val source: BufferedSource

    override fun close()

    companion object {
        fun create(data: ByteArray): BinaryData {
            return ByteArrayBinaryData(data)
        }
    }

    private class ByteArrayBinaryData(val data: ByteArray) : BinaryData {
        override val byteArray: ByteArray
            get() = data
        override val source: BufferedSource
            get() = Buffer().also { it.write(data) }

        override fun close() = Unit
    }

    class BufferedBinaryData(
        val buffer: Buffer,
    ) : BinaryData {

        override val byteArray: ByteArray
            get() = buffer.peek().use { peek -> peek.readByteArray() }

        override val source: BufferedSource
            get() = buffer.peek()

        override fun close() {
            buffer.clear()
        }
    }
}
