/*
 * Runs each request synchronously on the calling thread by blocking until the suspend handler
 * finishes. HTTP requests go to the web view request handler, and types other than the two it
 * matches get a failure response instead of an exception. release cancels the coroutine scope and
 * then releases the handler.
 */
package com.dorsaren.core

import androidx.annotation.AnyThread
import com.dorsaren.core.http.RequestHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking

internal class RequestsDispatcher(@JvmField val webViewRequestHandler: RequestHandler) {

    @JvmField
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @AnyThread
    fun execute(request: TeleportRequest): TeleportResponse {
        return runBlocking { executeRequest(request) }
    }

    @AnyThread
    fun release() {
        scope.cancel()
        webViewRequestHandler.release()
    }

    private suspend fun executeRequest(request: TeleportRequest): TeleportResponse {
        return when(request) {
            is TeleportHttpRequest -> webViewRequestHandler.execute(request)
            is TeleportWebsocketRequest -> TODO()
	        else -> {
                TeleportFailureResponse(IllegalStateException("Unsupported request"))
            }
        }
    }
}
