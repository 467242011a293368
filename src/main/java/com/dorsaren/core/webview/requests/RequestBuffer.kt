/*
 * Keeps a buffered request body and exposes peeked views of it that do not consume it. Closing the
 * player stream tells the state listener whether that stream was drained, and that the buffer was
 * used.
 */
package com.dorsaren.core.webview.requests

import java.io.InputStream

import okhttp3.internal.closeQuietly

import okio.BufferedSource

class RequestBuffer(
    private val source: BufferedSource,
    private val stateListener: RequestBufferStateListener
) {
    fun close() = source.closeQuietly()
    /**
     * Each access returns a new peek, so every upload reads the buffer from its start.
     */
    val uploadSource get() = source.peek()
    val playerStream: InputStream = StateInputStreamDecorator(source.peek().inputStream())

    inner class StateInputStreamDecorator(private val inputStream: InputStream) : BaseInputStreamDecorator(inputStream) {
        private var isFullyRead = false

        override fun read(): Int = inputStream.read().also {
            isFullyRead = it == -1
        }

        override fun read(b: ByteArray): Int = inputStream.read(b).also {
            isFullyRead = it == -1
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int = inputStream.read(b, off, len).also {
            isFullyRead = it == -1
        }

        override fun close() {
            inputStream.close()
            // isFullyRead reflects only the last read, so the buffer counts as aborted unless the
            // final read returned -1; onBufferUsed is called either way.
            if (!isFullyRead) stateListener.onBufferAborted()
            stateListener.onBufferUsed()
        }
    }
}
