/*
 * Passes the mode from a JavaScript peering-mode resolve to the coroutine waiting in the send
 * context. If the context holds no continuation, the mode is dropped.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.messages.SendMessageContext
import com.dorsaren.core.webview.messages.from_js.PeeringModeResolveParams
import kotlin.coroutines.resume

internal class PeeringModeHandler : BaseResolveHandler<PeeringModeResolveParams>(
    PeeringModeResolveParams::class
) {
    override suspend fun doHandle(context: SendMessageContext, resolveResult: PeeringModeResolveParams) {
        context.continuation?.resume(resolveResult.mode)
    }
}
