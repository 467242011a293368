/*
 * Connects native code with a WebView's JavaScript in both directions. JavaScript calls the
 * @JavascriptInterface methods: send and resolve wrap their raw JSON params into messages, queued
 * on a channel that native code drains through messages. getConfig reports the request to the
 * launch state before returning config JSON. Native messages go the other way as scripts evaluated
 * on the main thread.
 */
package com.dorsaren.core.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.squareup.moshi.Moshi
import com.dorsaren.core.utils.logDebug
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal class JavaScriptBridge(
    private val webView: WebView,
    private val requestIdProvider: RequestIdProvider,
    private val moshi: Moshi,
    private val configProvider: JsConfigProvider,
    private val readyState: WebViewLaunchState
) {
    /**
     * With unlimited capacity, trySend from the JavaScript thread never fails for lack of buffer
     * space, so incoming messages are not dropped while the consumer lags.
     */
    private val receiveMessagesChannel = Channel<RawJsMessage>(Channel.UNLIMITED)
    val messages: ReceiveChannel<RawJsMessage>
        get() = receiveMessagesChannel

    suspend fun send(message: NativeMessage) = execute(message)

    @JavascriptInterface
    fun send(
        method: String,
        params: String
    ): String {
        // The id returned to JavaScript is the same one carried by the queued message.
        val requestId = requestIdProvider.requestId
        logDebug { "<- send method:$method requestId:$requestId params:$params" }
        receiveMessagesChannel.trySend(
            JsRawSendMessage(
                method,
                JsonValue(params),
                requestId
            )
        )

        return requestId
    }

    @JavascriptInterface
    fun resolve(
        requestId: String,
        params: String
    ) {
        logDebug { "<- resolve requestId:$requestId $ params:$params" }
        receiveMessagesChannel.trySend(
            JsRawResolveMessage(
                requestId,
                JsonValue(params)
            )
        )
    }

    @JavascriptInterface
    fun getConfig(): String {
        readyState.onConfigRequested()

        return configProvider.getJsonConfig().also {
            logDebug { "Provided configs: $it" }
        }
    }

    private suspend fun execute(message: NativeMessage) {
        val jsMessage = message.toJS(moshi)
        logDebug { "-> message: $jsMessage" }
        // evaluateJavascript has to run on the UI thread. The coroutine resumes only when the
        // WebView's result callback fires, so the suspending send returns after the script is
        // evaluated, and the result value is ignored.
        withContext(Dispatchers.Main) {
            suspendCoroutine<Unit> { continuation ->
                webView.evaluateJavascript(jsMessage) {
                    continuation.resume(Unit)
                }
            }
        }
    }
}
