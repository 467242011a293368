/*
 * Calls the configured peer-connection-opened listener with the peer connection id from the
 * WebView and hands asyncResult a flow. The flow emits EmptyJson after the call, or logs and emits
 * unknownError if the listener throws.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.PeerConnectionId
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.JsonRepresented
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class PeerConnectionOpenedHandler(private val configuration: TeleportConfiguration) :
    BaseHandler<PeerConnectionId>(PeerConnectionId::class) {
    
    override suspend fun doHandle(method: String, requestId: String, params: PeerConnectionId): HandlerResult =
        asyncResult(requestId, flow<JsonRepresented> {
            // The listener is optional; if it is null this step does nothing, and the reply is
            // still EmptyJson.
            configuration.peerConnectionOpenedListener?.invoke(params)
            emit(EmptyJson)
        }.catch { error ->
            Log.e("PeerConnectionOpened listener call error: ${error.detailedMessage()}")
            emit(unknownError(error))
        })
}
