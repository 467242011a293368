/*
 * Keeps a last-in-first-out stack of heap byte buffers for reuse. borrow returns the most recently
 * recycled buffer, or allocates one at the current initial size. After clear has run, recycled
 * buffers are still reset but are no longer kept.
 */
package com.dorsaren.core.utils.buffers

import java.nio.ByteBuffer

internal class ByteBuffersPool {

    companion object {
        private const val DEFAULT_BUFFER_SIZE = 512 * 1024 // 512kb
    }

    private val pool = ArrayDeque<ByteBuffer>(1)

    private var initBufferSize = DEFAULT_BUFFER_SIZE

    private var isCleared = false

    private fun newInstance(): ByteBuffer = ByteBuffer.allocate(initBufferSize)

    @Synchronized
    fun borrow(): ByteBuffer = pool.removeLastOrNull() ?: newInstance()

    @Synchronized
    fun clear() {
        while (pool.isNotEmpty()) pool.removeLastOrNull()?.clear()
        isCleared = true
    }

    @Synchronized
    fun enlargeInitBufferCapacity(initBufferSize: Int) {
        // The initial size only grows, so smaller values are ignored, and buffers already pooled
        // keep their old capacity.
        if (this.initBufferSize >= initBufferSize) return
        this.initBufferSize = initBufferSize
    }

    @Synchronized
    fun recycle(byteBuffer: ByteBuffer) {
        byteBuffer.clear()
        if (!isCleared) pool.addLast(byteBuffer)
    }
}
