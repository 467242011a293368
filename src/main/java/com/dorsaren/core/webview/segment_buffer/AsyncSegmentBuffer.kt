/*
 * Lets one producer append a segment's bytes while one consumer streams them out at the same time.
 * Producers call write(data, isLast), writeError or write(source), and every append happens under
 * lock and wakes any waiter. The stream from inputStream() reads by absolute offset from the
 * shared okio Buffer without consuming it. It blocks until more bytes arrive, the producer
 * finishes or an error is recorded. Freeing needs both the stream's close and tryClose, and
 * whichever runs second clears the buffer and calls onSegmentBufferClose.
 */
package com.dorsaren.core.webview.segment_buffer

import com.dorsaren.core.SegmentId
import com.dorsaren.core.utils.Log
import com.dorsaren.core.webview.OnBufferCloseListener
import java.io.IOException
import java.io.InputStream
import java.io.InterruptedIOException
import okhttp3.internal.and
import okio.Buffer
import okio.BufferedSource

internal class AsyncSegmentBuffer(private val segmentId: SegmentId, private val onBufferCloseListener: OnBufferCloseListener) : SegmentBuffer {
    /**
     * Monitor shared by readers and writers, guarding the buffer and flags for wait/notifyAll.
     */
    private val lock = Object()


    /**
     * Bytes are only appended and read by index, never consumed, so the whole segment stays held
     * until both close steps have run.
     */
    private val buffer = Buffer()

    /**
     * Set once the producer reaches end of data or fails, which lets blocked readers return -1 and
     * unblocks source.
     */
    @Volatile private var isCompleted: Boolean = false

    /**
     * Set when the consumer closes early, and checked by write(source) after each chunk.
     */
    @Volatile private var isReadAborted: Boolean = false

    @Volatile private var isInputStreamClosed: Boolean = false

    @Volatile private var isBufferClosed: Boolean = false

    /**
     * A recorded producer failure that readers rethrow, wrapped in IOException, once they reach
     * the end of the written bytes.
     */
    @Volatile private var pendingException: Exception? = null

    /**
     * Notifies after each append so a reader waiting at the end sees the new bytes. With isLast it
     * also marks the buffer complete.
     */
    override fun write(data: ByteArray, isLast: Boolean) {
        synchronized(lock) {
            buffer.write(data)
            lock.notifyAll()
            if (isLast) {
                isCompleted = true
                lock.notifyAll()
            }
        }
    }

    override fun writeError(ex: Exception) {
        pendingException = ex
        synchronized(lock) {
            isCompleted = true
            lock.notifyAll()
        }
    }

    @Throws(ReadAbortException::class)
    override fun write(source: BufferedSource): Long {
        val data = ByteArray(4096)
        var totalBytesRead = 0L
        while (true) {
            var bytesRead = -1
            var exception: Exception? = null
            try {
                // The failure is caught instead of thrown here so the locked block can still mark
                // completion and wake readers before it is rethrown.
                bytesRead = source.read(data)
            } catch (ex: Exception) {
                pendingException = ex
                exception = ex
            }
            synchronized(lock) {
                isCompleted = bytesRead == -1 || exception != null

                if (bytesRead > 0) {
                    buffer.write(data, 0, bytesRead)
                    totalBytesRead += bytesRead
                }
                lock.notifyAll()
                if (isReadAborted) {
                    if (Log.isDebugEnabled) {
                        Log.d("read aborted segmentId=$segmentId")
                    }
                    throw ReadAbortException()
                }
            }

            if (exception != null) {
                throw exception
            }
            if (bytesRead == -1) {
                break
            }
        }
        // Only the normal end-of-stream path reaches this line.
        source.close()
        return totalBytesRead
    }

    override fun inputStream(): InputStream {
        return object : InputStream() {
            /**
             * Absolute offset into the shared buffer, so reading leaves the bytes in place for
             * source.
             */
            @Volatile
            var index: Long = 0
            override fun read(): Int {
                synchronized(lock) {
                    // The pending error is checked before completion, so a failed write surfaces
                    // as an IOException instead of -1 when caught up.
                    while (index >= buffer.size) {
                        if (pendingException != null) {
                            if (Log.isDebugEnabled) {
                                Log.d("throw pending exception segmentId:$segmentId size:${buffer.size} index:$index")
                            }
                            throw IOException(pendingException)
                        }
                        if (isCompleted) {
                            return -1
                        }
                        try {
                            // A timed wait of 1000 ms, after which the loop checks the error,
                            // completion and size again.
                            wait(lock, 1000)
                        } catch (e: InterruptedException) {
                            throw InterruptedIOException(e.message)
                        }
                    }
                    // Masking maps a stored byte of -1 to 255, so it cannot be mistaken for end of
                    // stream.
                    return buffer[index++] and 0xff
                }
            }

            override fun close() {
                synchronized(lock) {
                    // Closing before all bytes were read or written, or after a producer error,
                    // marks the read aborted so the producer loop stops with ReadAbortException.
                    if (index < buffer.size || !isCompleted || pendingException != null) {
                        if (Log.isDebugEnabled) {
                            Log.d("close inputStream abort segmentId:$segmentId isCompleted=$isCompleted size=${buffer.size} readIndex=$index")
                        }
                        isReadAborted = true
                        onBufferCloseListener.onAbortReadClose(segmentId)
                    }
                    // tryClose already ran, so this close is the second step and frees the buffer.
                    if (isBufferClosed) {
                        buffer.clear()
                        buffer.close()
                        onBufferCloseListener.onSegmentBufferClose(segmentId)
                    }
                    isInputStreamClosed = true
                    lock.notifyAll()
                }
            }
        }
    }

    /**
     * Blocks with no timeout until complete, then returns a peek that reads from offset 0 without
     * consuming anything.
     */
    override val source: BufferedSource get() {
        synchronized(lock) {
            while (!isCompleted) {
                try {
                    lock.wait()
                } catch (e: InterruptedException) {
                    Log.e(e)
                    throw InterruptedIOException(e.message)
                }
            }
            return buffer.peek()
        }
    }

    override fun size(): Long {
        return buffer.size
    }

    /**
     * Frees now only if the input stream is already closed. Otherwise it sets the flag and leaves
     * freeing to that stream's close.
     */
    override fun tryClose() {
        synchronized(lock) {
            if (isInputStreamClosed) {
                buffer.clear()
                buffer.close()
                onBufferCloseListener.onSegmentBufferClose(segmentId)
            }
            isBufferClosed = true
        }
    }

    @Throws(InterruptedException::class)
    private fun wait(target: Object, timeout: Long) {
        target.wait(timeout)
    }
}
