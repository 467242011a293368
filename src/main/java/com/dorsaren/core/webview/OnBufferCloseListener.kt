package com.dorsaren.core.webview

import com.dorsaren.core.SegmentId

/**
 * Told by a segment buffer when its reader stopped early and when the buffer is freed.
 */
interface OnBufferCloseListener {
    fun onAbortReadClose(segmentId: SegmentId)
    fun onSegmentBufferClose(segmentId: SegmentId)
}
