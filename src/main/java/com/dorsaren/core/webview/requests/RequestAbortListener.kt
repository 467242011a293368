package com.dorsaren.core.webview.requests

/**
 * Receives the context of a request that was aborted.
 */
interface RequestAbortListener {
    fun onRequestAbort(requestContext: RequestContext)
}
