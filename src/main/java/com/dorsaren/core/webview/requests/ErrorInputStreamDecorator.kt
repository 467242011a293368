/*
 * An InputStream where every read throws the exception it was built with.
 */
package com.dorsaren.core.webview.requests

import java.io.InputStream

class ErrorInputStreamDecorator(private val exception: Exception) : InputStream() {
    override fun read() = throw exception
    override fun read(b: ByteArray) = throw exception
    override fun read(b: ByteArray, off: Int, len: Int) = throw exception
}
