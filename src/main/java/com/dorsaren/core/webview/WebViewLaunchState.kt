/*
 * Tracks the web view launch and the JS handshake as volatile flags. The start-in-progress and
 * started flags decide whether a launch is still needed. A config request marks the manifest and
 * messages as ready and fires onJsLoaded. A received config then decides whether segments are
 * accepted. The start flags change only under the object lock.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.utils.Log
import kotlin.text.trimIndent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

internal class WebViewLaunchState(private val configuration: TeleportConfiguration) {

    @Volatile
    private var isWebViewStartInProgress = false

    @Volatile
    private var isWebViewStarted = false

    @Volatile
    private var isReadyForManifest = false

    /**
     * Reads the manifest flag, so messages become allowed at the same moment as the manifest, once
     * config is requested.
     */
    val isReadyForMessages: Boolean
        get() = isReadyForManifest

    @Volatile
    var isReadyForSegments = false
        private set

    /**
     * A StateFlow keeps its current value, so a collector that subscribes after the config request
     * still gets true at once. The filter drops the initial false.
     */
    private val _onJsLoaded = MutableStateFlow(false)

    // Emits once the JS side has requested its config
    val onJsLoaded: Flow<Unit>
        get() = _onJsLoaded.asSharedFlow().filter { it }.map { }

    /**
     * Locking this getter together with both start callbacks keeps it from seeing both flags false
     * between clearing in-progress and setting started.
     */
    @get:Synchronized
    val isNeedStartWebView: Boolean
        get() = !isWebViewStarted && !isWebViewStartInProgress

    fun onConfigReceived(isEnabled: Boolean) {
        Log.d("on config received isEnabled=$isEnabled")
        // The listener runs before isReadyForSegments is updated, so during the call it still sees
        // the previous value.
        configuration.teleportConfiguredListener?.invoke()
        isReadyForSegments = isEnabled
    }

    fun onConfigRequested() {
        Log.d("on config requested")
        isReadyForManifest = true
        _onJsLoaded.update { true }
    }

    @Synchronized
    fun onWebViewStartInProgress() {
        Log.d("on webView start in progress")
        isWebViewStartInProgress = true
    }

    @Synchronized
    fun onWebViewStarted() {
        Log.d("on webView started")
        isWebViewStartInProgress = false
        isWebViewStarted = true
    }

    override fun toString(): String {
        return """
            WebViewState { 
                "isStartingInProgress": $isWebViewStartInProgress, 
                "isStarted": $isWebViewStarted, 
                "readyForManifest": $isReadyForManifest
                "readyForSegments": $isReadyForSegments
            }
        """.trimIndent()
    }
}
