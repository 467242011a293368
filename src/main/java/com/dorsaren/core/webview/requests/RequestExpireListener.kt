/*
 * Callback that receives the request context when that request expires.
 */
package com.dorsaren.core.webview.requests

fun interface RequestExpireListener {
    fun onRequestExpire(requestContext: RequestContext)
}
