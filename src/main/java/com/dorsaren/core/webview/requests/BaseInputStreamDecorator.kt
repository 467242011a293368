package com.dorsaren.core.webview.requests

import java.io.InputStream

/**
 * Passes every call to [inputStream]; subclasses override the calls they watch.
 */
open class BaseInputStreamDecorator(private val inputStream: InputStream) : InputStream() {
    override fun read(): Int = inputStream.read()
    override fun read(b: ByteArray): Int = inputStream.read(b)
    override fun read(b: ByteArray, off: Int, len: Int): Int = inputStream.read(b, off, len)
    override fun skip(n: Long): Long = inputStream.skip(n)
    override fun available(): Int = inputStream.available()
    override fun close() = inputStream.close()
    override fun mark(readlimit: Int) = inputStream.mark(readlimit)
    override fun reset() = inputStream.reset()
    override fun markSupported(): Boolean = inputStream.markSupported()
}
