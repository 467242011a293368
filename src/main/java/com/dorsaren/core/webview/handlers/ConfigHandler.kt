/*
 * Handles the config message from JS. It updates the shared remote config from the params, tells
 * the launch state whether segments may now be requested, and replies at once with an empty JSON
 * body.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.RemoteConfig
import com.dorsaren.core.webview.WebViewLaunchState
import com.dorsaren.core.webview.messages.from_js.ConfigMessageParams

@Suppress("EXPERIMENTAL_API_USAGE")
internal class ConfigHandler(
    private val readyState: WebViewLaunchState,
    private val remoteConfig: RemoteConfig
): BaseHandler<ConfigMessageParams>(ConfigMessageParams::class) {
    override suspend fun doHandle(
        method: String,
        requestId: String,
        params: ConfigMessageParams
    ): HandlerResult {
        remoteConfig.update(params)
        // canRequestSegments is read after update, so the launch state gets the value these params
        // produced.
        readyState.onConfigReceived(remoteConfig.canRequestSegments)
        return syncResult(requestId, EmptyJson)
    }
}
