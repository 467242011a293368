/*
 * Pairs an internal request with the segment it belongs to, if any.
 */
package com.dorsaren.core.webview.requests

import com.dorsaren.core.SegmentId
import com.dorsaren.core.internal.RequestInternal

data class RequestContext(
    val request: RequestInternal,
    val segmentId: SegmentId?
)
