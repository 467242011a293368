/*
 * Closes the segment request whose id the WebView sends, then replies right away with EmptyJson
 * through syncResult.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.messages.from_js.SegmentCloseParams
import com.dorsaren.core.webview.requests.RequestsController

internal class SegmentCloseHandler(private val requestsController: RequestsController) : BaseHandler<SegmentCloseParams>(
    SegmentCloseParams::class
) {
    override suspend fun doHandle(method: String, requestId: String, params: SegmentCloseParams): HandlerResult {
        // The close runs before the reply is built, so if it throws, this method returns no reply.
        requestsController.closeSegmentRequest(params.segmentId)
        return syncResult(requestId, EmptyJson)
    }
}
