/*
 * Serves a player's manifest and segment requests through a JavaScript page running in a hidden
 * WebView, and passes peering, buffering and stats calls to that page. The constructor builds one
 * WebView, bridge, readiness state and WebSocket server and shares them with the message and
 * request facades, then configures the WebView. The first request starts the WebSocket server and
 * loads the HTML page on the main thread. From then on, the readiness state decides which requests
 * and messages go through. After release, every request throws an unprocessed-request exception.
 */
package com.dorsaren.core.webview

import android.content.Context
import android.webkit.WebView

import com.squareup.moshi.Moshi
import com.dorsaren.core.OkHttpProvider
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.StatDetails
import com.dorsaren.core.StatTotalResult
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.server.SSLProvider
import com.dorsaren.core.server.WebSocketFacade
import com.dorsaren.core.utils.Env
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.Time
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.handlers.Handlers
import com.dorsaren.core.webview.html.ProductionHtmlPageProvider
import com.dorsaren.core.webview.messages.MessagesFacade
import com.dorsaren.core.webview.requests.RequestsController
import com.dorsaren.core.webview.requests.RequestsControllerImpl
import com.dorsaren.core.webview.requests.RequestsFacade

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

internal class WebViewFacade(
    context: Context,
    configuration: TeleportConfiguration,
    moshi: Moshi,
    timeMilestoneMeasurer: TimeMilestoneMeasurer,
    time: Time,
    schedulersProvider: SchedulersProvider,
    env: Env,
    okHttpProvider: OkHttpProvider
) {

    /**
     * SupervisorJob keeps one failed launched message from cancelling the other jobs in this
     * scope. The scope is cancelled in release.
     */
    private val scope = CoroutineScope(SupervisorJob() +
        schedulersProvider.default() +
        CoroutineName("WebViewFacadeScope")
    )

    private val webView = WebView(context)
    private val requestIdProvider = RequestIdProvider()
    /**
     * The bridge, message facade and handlers share this same instance, so their updates to it
     * decide what request and the message methods allow.
     */
    private val readyState = WebViewLaunchState(configuration)

    private val remoteConfig = RemoteConfig(okHttpProvider)
    private val requestsController: RequestsController = RequestsControllerImpl(remoteConfig, schedulersProvider)

    private val sslProvider = SSLProvider(env)
    private val webSocketFacade = WebSocketFacade(requestsController, schedulersProvider, sslProvider)
    private val configProvider = JsConfigProvider(configuration, webSocketFacade, moshi)
    private val bridge = JavaScriptBridge(
        webView,
        requestIdProvider,
        moshi,
        configProvider,
        readyState
    )

    private val configurator = WebViewConfigurator(bridge, webView, sslProvider)

    internal val htmlPageProvider = ProductionHtmlPageProvider(configuration)
    private val httpLoader = HttpLoader(okHttpProvider)
    private val messagesFacade = MessagesFacade(
        configuration,
        Handlers(
            readyState,
            requestsController,
            httpLoader,
            configuration,
            webSocketFacade,
            remoteConfig,
            timeMilestoneMeasurer,
            schedulersProvider
        ),
        moshi,
        readyState,
        bridge,
        requestIdProvider,
        timeMilestoneMeasurer,
        time,
        schedulersProvider
    )
    private val manifestLoader = ManifestLoader(httpLoader)
    private val requestsFacade = RequestsFacade(
        messagesFacade,
        manifestLoader,
        httpLoader,
        requestsController,
        schedulersProvider,
        configuration
    )

    private val segmentAcceptor = configuration.segmentAcceptor
    private val manifestAcceptor = configuration.manifestAcceptor

    /**
     * Volatile because release and request may run on different threads, and request must see the
     * flag once it is set.
     */
    @Volatile
    private var isReleased = false

    init {
        // Runs at construction, so the WebView is configured before tryStartWebViewIfNot can load
        // the page.
        configurator.configure()
    }

    suspend fun request(requestInternal: RequestInternal): ResponseInternal {
        // Checked before tryStartWebViewIfNot, so a released facade never starts the WebView
        // again.
        if (isReleased) throwUnprocessedRequestException(requestInternal)
        tryStartWebViewIfNot()

        val uri = requestInternal.uri
        val isSegment = segmentAcceptor.invoke(uri)
        val isManifest = manifestAcceptor.invoke(uri)

        // Branch order matters. A URI accepted as both a segment and a manifest goes to the
        // segment path once segments are ready, and to the manifest path before that. A segment
        // that arrives before readiness matches no branch, so it throws with a reason taken from
        // the readiness state.
        return when {
            readyState.isReadyForSegments && isSegment -> {
                Log.d { "request segment: $requestInternal" }
                requestsFacade.requestSegment(requestInternal)
            }
            isManifest -> {
                Log.d { "request manifest: $requestInternal" }
                requestsFacade.requestManifest(requestInternal)
            }
            else -> throwUnprocessedRequestException(requestInternal)
        }.also {
            Log.d { "response $it" }
        }
    }

    fun setPeeringMode(mode: PeeringMode) {
        if (!readyState.isReadyForMessages) return
        scope.launch { messagesFacade.sendSetPeeringModeMessage(mode) }
    }

    /**
     * When messages are not ready, the callback runs at once on the caller's thread with null.
     * Otherwise it runs later from the scope. The trailing let makes both branches return Unit.
     */
    fun requestPeeringMode(onPeeringMode: (PeeringMode?) -> Unit) =
        if (!readyState.isReadyForMessages) onPeeringMode(null)
        else scope.launch { messagesFacade.requestPeeringMode(onPeeringMode) }
            .let { }

    fun getConnectionId(): String? {
        if (!readyState.isReadyForSegments) return null

        // runBlocking blocks the calling thread until the message facade answers. Any Exception is
        // logged and becomes null, so callers get the same result as when segments are not ready.
        return runBlocking {
            try {
                messagesFacade.getConnectionId()
            } catch (t: Exception) {
                Log.e { "Error get connection id: ${t.detailedMessage()}" }
                null
            }
        }
    }

    fun getStatTotal(): StatTotalResult? {
        if (!readyState.isReadyForSegments) return null

        return runBlocking {
            try {
                messagesFacade.getStatTotals()
            } catch (t: Exception) {
                Log.e { "Error get stat totals: ${t.detailedMessage()}" }
                null
            }
        }
    }

    fun getStatDetails(): StatDetails? {
        if (!readyState.isReadyForSegments) return null

        return runBlocking {
            try {
                messagesFacade.getStatDetails()
            } catch (t: Exception) {
                Log.e { "Error get stat details: ${t.detailedMessage()}" }
                null
            }
        }
    }

    fun buffering() {
        if (!readyState.isReadyForMessages) return
        scope.launch { messagesFacade.sendBufferingMessage() }
    }

    /**
     * Steps run in order: the WebView is destroyed first and the scope is cancelled last. An
     * exception stops the remaining steps, but finally still marks the facade released.
     */
    fun release() = runBlocking {
        try {
            webView.destroy()
            webSocketFacade.release()
            requestsFacade.release()
            messagesFacade.release()
            scope.cancel()
        } catch (e: Exception) {
            Log.e { e.detailedMessage() }
        } finally {
            isReleased = true
        }
    }

    private fun tryStartWebViewIfNot() {
        if (!readyState.isNeedStartWebView) return

        // The state is marked in progress before the coroutine is launched, so later calls return
        // early while the start is still running.
        readyState.onWebViewStartInProgress()
        scope.launch {
            val isWebSocketStarted = webSocketFacade.startWebSocket()
            Log.d { "WebSocketServer is started: $isWebSocketStarted" }
            // The page is loaded even if the WebSocket server reports that it did not start.
            // WebView calls need the main thread, and loadDataWithBaseURL only begins an
            // asynchronous load. So onWebViewStarted means the load was issued, not that the page
            // is ready.
            withContext(Dispatchers.Main) {
                webView.loadDataWithBaseURL(
                    htmlPageProvider.baseUrl,
                    htmlPageProvider.htmlPage,
                    "text/html",
                    "UTF-8",
                    null
                )
                readyState.onWebViewStarted()
            }
        }
    }

    private fun throwUnprocessedRequestException(request: RequestInternal): Nothing {
        // Checks run from most to least severe. For example, a request after release always
        // reports SDK_RELEASED, whatever the readiness state. ACCEPTORS_NOT_ACCEPT is left only
        // when both readiness flags are true.
        val reason = when {
            isReleased -> UnprocessedReasons.SDK_RELEASED
            !readyState.isReadyForMessages -> UnprocessedReasons.WEBVIEW_IS_NOT_STARTED
            !readyState.isReadyForSegments -> UnprocessedReasons.WEBVIEW_CONFIG_IS_NOT_RECEIVED
            else -> UnprocessedReasons.ACCEPTORS_NOT_ACCEPT
        }

        throw UnprocessedRequestException(
            "WebView can`t process request for url: ${request.uri}. Reason: $reason"
        )
    }
}
