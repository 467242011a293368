/*
 * Copies the remaining bytes of a ByteBuffer into a new okio Buffer and wraps it as buffered
 * BinaryData, advancing the ByteBuffer's position.
 */
package com.dorsaren.core.server

import okio.Buffer
import java.nio.ByteBuffer

class BinaryDataFactory() {

    fun createBuffered(data: ByteBuffer): BinaryData {
        return BinaryData.BufferedBinaryData(
            Buffer().also {
                it.write(data)
            }
        )
    }
}
