package com.dorsaren.core.webview.segment_buffer

import java.io.InputStream
import okio.BufferedSource

/**
 * Holds one segment's bytes: a producer writes them (from JS, a peer or the CDN), the player
 * reads them through [inputStream], and [source] gives the complete data for uploading.
 */
interface SegmentBuffer {

    fun write(data: ByteArray, isLast: Boolean)

    fun writeError(ex: Exception)

    /**
     * Writes the whole source and returns the number of bytes written.
     */
    @Throws(ReadAbortException::class)
    fun write(source: BufferedSource): Long

    fun inputStream(): InputStream

    /**
     * Waits until the data is complete; the returned view does not consume it.
     */
    val source: BufferedSource

    fun size(): Long

    /**
     * Frees the data once the reader has closed its stream too.
     */
    fun tryClose()

    fun close() = tryClose()

    fun release() = tryClose()
}
