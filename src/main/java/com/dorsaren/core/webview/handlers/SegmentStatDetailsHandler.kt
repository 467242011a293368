/*
 * When a StatDetails result arrives, this handler resumes the context's suspended continuation
 * with it, and does nothing if no continuation is present.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.StatDetails
import com.dorsaren.core.webview.messages.SendMessageContext
import kotlin.coroutines.resume

class SegmentStatDetailsHandler() :
    BaseResolveHandler<StatDetails>(StatDetails::class) {
    override suspend fun doHandle(context: SendMessageContext, resolveResult: StatDetails) {
        context.continuation?.resume(resolveResult)
    }
}
