/*
 * Resumes the coroutine waiting on a connectionId request with the id that JS sent back; when the
 * context has no continuation, the id is dropped.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.messages.SendMessageContext
import com.dorsaren.core.webview.messages.from_js.ConnectionIdParams
import kotlin.coroutines.resume

internal class GetConnectionIdHandler : BaseResolveHandler<ConnectionIdParams>(ConnectionIdParams::class) {
    override suspend fun doHandle(context: SendMessageContext, resolveResult: ConnectionIdParams) {
        context.continuation?.resume(resolveResult.connectionId)
    }
}
