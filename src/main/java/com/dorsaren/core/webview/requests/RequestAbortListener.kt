/*
 * Callback that receives the request context when that request is aborted.
 */
package com.dorsaren.core.webview.requests

fun interface RequestAbortListener {
    fun onRequestAbort(requestContext: RequestContext)
}
