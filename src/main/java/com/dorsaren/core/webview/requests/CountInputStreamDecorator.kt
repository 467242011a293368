/*
 * Wraps a stream, adds up the bytes returned by its reads, and lets another thread wait for the
 * final total once end of stream is seen.
 */
package com.dorsaren.core.webview.requests

import java.io.InputStream
import java.util.concurrent.CountDownLatch

class CountInputStreamDecorator(private val inputStream: InputStream) : BaseInputStreamDecorator(inputStream) {
    private val countDownLatch = CountDownLatch(1)
    private var totalRead = 0L

    /**
     * Returns only after some read has returned -1, so by then the count is complete.
     */
    fun blockingTotalRead(): Long {
        countDownLatch.await()
        return totalRead
    }

    override fun read(): Int = with(inputStream.read()) {
        if (this == -1) countDownLatch.countDown()
        else totalRead += 1
        this
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int = with(inputStream.read(b, off, len)) {
        if (this == -1) countDownLatch.countDown()
        else totalRead += this
        this
    }
}
