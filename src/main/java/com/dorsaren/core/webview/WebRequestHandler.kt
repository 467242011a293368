/*
 * Wraps a WebViewFacade as a RequestHandler. Every request goes to the facade first. If the facade
 * throws any exception, the same request is handed to the fallback handler instead.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.http.RequestHandler
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage

/**
 * Handler that switches request processing to [fallbackRequestHandler] in case
 * request can not be processed by [WebViewFacade].
 */
internal class WebRequestHandler(
    private val webViewFacade: WebViewFacade,
    private val fallbackRequestHandler: RequestHandler
) : RequestHandler {

    override suspend fun handle(request: RequestInternal): ResponseInternal = try {
        webViewFacade.request(request)
    } catch (e: UnprocessedRequestException) {
        // An UnprocessedRequestException is logged only at debug level. Any other exception is
        // logged as an error with its detailed message.
        Log.d(e.message)
        fallbackRequestHandler.handle(request)
    } catch (e: Exception) {
        Log.e(e.detailedMessage())
        fallbackRequestHandler.handle(request)
    }

    override fun release() {
        webViewFacade.release()
    }
}
