/*
 * Holds one segment's bytes from a producer and gives readers a snapshot once the segment is
 * complete. A segment is complete after the last chunk, after an error, or after a whole source is
 * copied in. One monitor guards the buffer; readers wait in awaitCompleted and are woken by
 * complete or tryClose. A reader that closes its stream before the end sets isReadAborted, and
 * after that write(source) throws.
 */
package com.dorsaren.core.webview.segment_buffer

import com.dorsaren.core.SegmentId
import com.dorsaren.core.webview.OnPlayerStreamCloseListener
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import okio.Buffer
import okio.BufferedSource

/**
 * Segment buffer whose reader waits until the segment is complete, then reads it in one piece;
 * closing the reader reports to [onPlayerStreamCloseListener] whether it read everything.
 */
internal class SyncSegmentBuffer(
    private val segmentId: SegmentId,
    private val onPlayerStreamCloseListener: OnPlayerStreamCloseListener,
) : SegmentBuffer {

    private val lock = Object()
    private val buffer = Buffer()

    @Volatile private var isCompleted = false
    @Volatile private var pendingException: Exception? = null
    @Volatile private var isReadAborted = false
    @Volatile private var isClosed = false

    override fun write(data: ByteArray, isLast: Boolean) {
        synchronized(lock) {
            buffer.write(data)
            if (isLast) complete()
        }
    }

    override fun writeError(ex: Exception) {
        synchronized(lock) {
            pendingException = ex
            complete()
        }
    }

    /**
     * The source is drained into a local buffer outside the lock, so a slow source does not block
     * readers or size(). Only the abort check and the append hold the lock, and this call always
     * completes the segment.
     */
    override fun write(source: BufferedSource): Long {
        val data = Buffer()
        val size = data.writeAll(source)
        synchronized(lock) {
            if (isReadAborted) throw ReadAbortException()
            buffer.writeAll(data)
            complete()
        }
        return size
    }

    override fun inputStream(): InputStream {
        // Every stream reads its own copy, so each reader gets the whole segment and closing one
        // stream leaves the others alone.
        val stream = awaitCompleted().inputStream()
        return object : InputStream() {
            private var isFullyRead = false

            override fun read(): Int = stream.read().also { if (it == -1) isFullyRead = true }

            override fun read(b: ByteArray, off: Int, len: Int): Int =
                stream.read(b, off, len).also { if (it == -1) isFullyRead = true }

            override fun available(): Int = stream.available()

            override fun close() {
                stream.close()
                if (!isFullyRead) isReadAborted = true
                onPlayerStreamCloseListener.onPlayerStreamClose(segmentId.value, isFullyRead)
            }
        }
    }

    override val source: BufferedSource
        get() = awaitCompleted()

    override fun size(): Long = synchronized(lock) { buffer.size }

    override fun tryClose() {
        synchronized(lock) {
            isClosed = true
            buffer.clear()
            lock.notifyAll()
        }
    }

    /**
     * Callers must hold lock, because notifyAll on a monitor the thread does not own throws
     * IllegalMonitorStateException.
     */
    private fun complete() {
        isCompleted = true
        lock.notifyAll()
    }

    private fun awaitCompleted(): BufferedSource {
        synchronized(lock) {
            // The loop checks again after every wake-up. If tryClose ran after completion, the
            // loop is skipped and the copy taken is of the cleared, empty buffer.
            while (!isCompleted) {
                if (isClosed) throw ReadAbortException()
                try {
                    lock.wait()
                } catch (e: InterruptedException) {
                    throw InterruptedIOException(e.message)
                }
            }
            // A recorded error takes precedence over any bytes already written.
            pendingException?.let { throw IOException(it) }
            return buffer.copy()
        }
    }
}
