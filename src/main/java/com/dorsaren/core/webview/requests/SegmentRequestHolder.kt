/*
 * Holds the mutable state of one segment request: a mutex, the continuation awaiting its response,
 * a buffer, lifecycle flags and an optional segment id, which RequestsFacade's abort and expiry
 * listeners read.
 */
package com.dorsaren.core.webview.requests

import com.dorsaren.core.SegmentId
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import kotlin.coroutines.Continuation
import kotlinx.coroutines.sync.Mutex

internal class SegmentRequestHolder(val request: RequestInternal) {
    val mutex: Mutex = Mutex()
    var continuation: Continuation<ResponseInternal>? = null
    var buffer: RequestBuffer? = null
    var isResumed: Boolean = false
    var isAccepted: Boolean = false
    var isClosedFromJs: Boolean = false
    var isClosedRequest: Boolean = false
    var isExpired: Boolean = false
    var segmentId: SegmentId? = null
}
