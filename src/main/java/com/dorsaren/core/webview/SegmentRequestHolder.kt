/*
 * Pairs a request with its segment id and buffer, and tracks two separate close signals, one from
 * the player and one from the JS side. Whichever close arrives second closes the buffer, and
 * canRemove becomes true only after both have arrived. Equality and hashing use only the segment
 * id, so list searches and removals match holders by id.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.SegmentId
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.webview.segment_buffer.SegmentBuffer

internal data class SegmentRequestHolder private constructor(
    val requestInternal: RequestInternal,
    val segmentId: SegmentId,
    val segmentBuffer: SegmentBuffer
) {

    var isPlayerClosed: Boolean = false
        private set
    private var isJsClosed: Boolean = false

    override fun equals(other: Any?): Boolean {
        return (other is SegmentRequestHolder) && ((this === other) || (this.segmentId == other.segmentId))
    }

    override fun hashCode(): Int {
        return segmentId.hashCode()
    }

    fun onPlayerClose() {
        if (isJsClosed) {
            segmentBuffer.close()
        }
        // The flag is set after the check, so a player close that comes before the JS close leaves
        // closing to onJsClose.
        isPlayerClosed = true
    }

    fun onJsClose() {
        if (isPlayerClosed) {
            segmentBuffer.close()
        }
        isJsClosed = true
    }

    fun canRemove(): Boolean {
        return isPlayerClosed && isJsClosed
    }

    override fun toString(): String {
        return "SegmentRequestHolder(requestInternal=$requestInternal, segmentId=$segmentId, segmentBuffer=$segmentBuffer)"
    }
}
