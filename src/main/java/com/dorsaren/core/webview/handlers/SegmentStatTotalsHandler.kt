/*
 * Resumes the coroutine waiting on a sent message with its StatTotalResult reply; if the context
 * holds no continuation, the reply is dropped.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.StatTotalResult
import com.dorsaren.core.webview.messages.SendMessageContext
import kotlin.coroutines.resume

internal class SegmentStatTotalsHandler :
    BaseResolveHandler<StatTotalResult>(StatTotalResult::class) {
    override suspend fun doHandle(context: SendMessageContext, resolveResult: StatTotalResult) {
        context.continuation?.resume(resolveResult)
    }
}
