/*
 * Marks message params that name the segment they act on.
 */
package com.dorsaren.core.webview.messages.from_js

import com.dorsaren.core.SegmentId

interface SegmentParams : MessageParams {
    val segmentId: SegmentId
}
