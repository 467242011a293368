/*
 * Connects native code to a JavaScript side through the bridge, in both directions. Raw messages
 * from the bridge are turned into typed messages by the factory and passed to the dispatcher, and
 * whatever the dispatcher emits on its results flow is sent back over the bridge. Outgoing
 * requests that need a reply register a SendMessageContext with the resolver before the send is
 * launched, holding either a suspended continuation or handler parameters. A manifest request made
 * before the JS side is ready is held and sent once the launch state reports that JS has loaded.
 * Every send runs in one supervisor scope that logs uncaught errors.
 */
package com.dorsaren.core.webview.messages

import android.net.Uri

import com.squareup.moshi.Moshi
import com.dorsaren.core.PeeringMode
import com.dorsaren.core.SegmentId
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentType
import com.dorsaren.core.StatDetails
import com.dorsaren.core.StatTotalResult
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.metrics.milestones.SegmentOpenMilestone
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.Time
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.JavaScriptBridge
import com.dorsaren.core.webview.NativeMessage
import com.dorsaren.core.webview.RequestIdProvider
import com.dorsaren.core.webview.WebViewLaunchState
import com.dorsaren.core.webview.handlers.Handlers
import com.dorsaren.core.webview.handlers.OpenSegmentHandler
import com.dorsaren.core.webview.handlers.errorMessage
import com.dorsaren.core.webview.handlers.unknownError
import com.dorsaren.core.webview.messages.to_js.AbortSegmentMessage
import com.dorsaren.core.webview.messages.to_js.BufferingMessage
import com.dorsaren.core.webview.messages.to_js.BypassMessage
import com.dorsaren.core.webview.messages.to_js.GetConnectionIdMessage
import com.dorsaren.core.webview.messages.to_js.GetStatDetailsMessage
import com.dorsaren.core.webview.messages.to_js.GetStatTotalsMessage
import com.dorsaren.core.webview.messages.to_js.ManifestRequestMessage
import com.dorsaren.core.webview.messages.to_js.RequestPeeringModeMessage
import com.dorsaren.core.webview.messages.to_js.SegmentOpenMessage
import com.dorsaren.core.webview.messages.to_js.SetPeeringModeMessage

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.consumeAsFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

internal class MessagesFacade(
    configuration: TeleportConfiguration,
    handlers: Handlers,
    moshi: Moshi,
    private val state: WebViewLaunchState,
    internal val bridge: JavaScriptBridge,
    private val requestIdProvider: RequestIdProvider,
    private val timeMilestoneMeasurer: TimeMilestoneMeasurer,
    private val time: Time,
    schedulersProvider: SchedulersProvider,
) {
    private val urlCleaner = configuration.urlCleaner
    private val timeslotParser = configuration.timeslotParser
    private val bufferSizeGetter = configuration.bufferSizeGetter
    private val dispatcher = MessagesDispatcher(handlers, schedulersProvider)
    internal val resolver = MessagesResolver()
    internal val messagesFactory = MessagesFactory(moshi, resolver)
    /**
     * A SupervisorJob keeps a failed fire-and-forget send from cancelling the incoming-message and
     * result collectors that share this scope, and the handler only logs what escapes a launch.
     */
    internal val scope = CoroutineScope(
        SupervisorJob() + CoroutineName("MessagesFacade") + schedulersProvider.default() +
            CoroutineExceptionHandler { _, e ->
                android.util.Log.e("TLPRT_ANDRD", "${Log.getName(Throwable())} send error: ${e.detailedMessage()}")
            }
    )

    // Manifest requested before JS was ready; sent once JS has loaded
    @Volatile
    private var pendingManifestUri: Uri? = null

    /**
     * Last manifest URI actually sent. It is set only after bridge.send returns, so a send that
     * throws leaves it unchanged and the same URI can be tried again.
     */
    @Volatile
    private var prevManifestUri: Uri? = null

    init {
        // consumeAsFlow lets the bridge channel be collected once only. Any exception that reaches
        // the catch below ends this collection, so later bridge messages are no longer read.
        bridge.messages.consumeAsFlow()
            .mapNotNull {
                try {
                    // If create throws, an error reply keyed on the raw message's request id is
                    // sent, and returning null makes mapNotNull drop the message instead of
                    // dispatching it.
                    messagesFactory.create(it)
                } catch (e: Exception) {
                    val errorMessage = errorMessage(it.requestId, unknownError(e))
                    sendMessage(errorMessage)
                    null
                }
            }
            .onEach(dispatcher::dispatch)
            .catch { e ->
                if (e is MessageParsingException) {
                    val requestId = e.rawMessage.requestId
                    val errorMessage = errorMessage(requestId, unknownError(e.message.orEmpty()))
                    sendMessage(errorMessage)
                } else {
                    android.util.Log.e("TLPRT_ANDRD", "${Log.getName(Throwable())} ${e.detailedMessage()}")
                }
            }
            .launchIn(scope)

        // Forwards each handler result to JS. An error here logs and stops forwarding for the rest
        // of this scope's life.
        dispatcher.results
            .onEach { sendMessage(it) }
            .catch { e ->
                android.util.Log.e("TLPRT_ANDRD", "${Log.getName(Throwable())} sendMessage error: ${e.detailedMessage()}")
            }
            .launchIn(scope)

        state.onJsLoaded
            .onEach {
                // The pending URI is cleared before the send, so a second onJsLoaded emission does
                // not resend it. sendManifestMessage checks readiness and duplicates again.
                pendingManifestUri?.let {
                    pendingManifestUri = null
                    sendManifestMessage(it)
                }
            }.launchIn(scope)
    }


    /**
     * Before JS is ready, only the latest URI is kept. For example, calls with A and then B before
     * load leave B pending, and only B is sent when JS loads.
     */
    suspend fun sendManifestMessage(uri: Uri) {
        if (!state.isReadyForMessages) {
            pendingManifestUri = uri
            return
        }

        // The duplicate check compares against the last sent URI only. The sequence A, A, B, A
        // sends A, B, A.
        if (prevManifestUri == uri) return
        val urlWithParams = urlCleaner.invoke(uri)
        val message = ManifestRequestMessage.create(uri, urlWithParams)
        if (Log.isDebugEnabled) android.util.Log.d("TLPRT_ANDRD", "${Thread.currentThread().name} ${Log.getName(Throwable())}: send manifest $message")
        bridge.send(message)
        prevManifestUri = uri
    }

    /**
     * The context is registered before the send is launched, so a reply that arrives quickly can
     * find it. The send is not awaited, so this returns without waiting for bridge.send to finish.
     */
    suspend fun sendOpenSegmentMessage(
        requestInternal: RequestInternal,
        segmentType: SegmentType,
        segmentQuality: SegmentQuality,
    ) {
        val uri = requestInternal.uri
        val requestId = requestIdProvider.requestId
        val urlWithParams = urlCleaner.invoke(uri)
        val playerPosition = timeslotParser.invoke(uri)
        // The buffer size is read on the main thread. Any Exception from the getter is logged and
        // replaced by 0, and the open message is still sent.
        val bufferSize = withContext(Dispatchers.Main) {
            try {
                bufferSizeGetter.invoke()
            } catch (e: Exception) {
                android.util.Log.e("TLPRT_ANDRD", "${Log.getName(Throwable())} get buffer size error: ${e.detailedMessage()}")
                0L
            }
        }
        val message = SegmentOpenMessage.create(
            requestId,
            uri,
            urlWithParams,
            segmentType,
            playerPosition,
            segmentQuality,
            bufferSize
        )
        if (Log.isDebugEnabled) android.util.Log.d("TLPRT_ANDRD", "${Thread.currentThread().name} ${Log.getName(Throwable())}: send request segment $message")
        val params = OpenSegmentHandler.OpenSegmentParams(requestInternal)
        val milestone = SegmentOpenMilestone(uri)
        // The milestone spans building the message, registering the context and launching the
        // send. It does not include the send itself or the JS reply.
        timeMilestoneMeasurer.startMeasure(milestone)
        val messageContext = SendMessageContext(message, null, params)
        resolver.registerMessageContext(messageContext)
        scope.launch {
            bridge.send(message)
        }
        timeMilestoneMeasurer.stopMeasure(milestone)
    }

    suspend fun sendSetPeeringModeMessage(mode: PeeringMode) {
        val message = SetPeeringModeMessage(mode)
        bridge.send(message)
    }

    suspend fun sendAbortMessage(segmentId: SegmentId) {
        val message = AbortSegmentMessage(segmentId)
        bridge.send(message)
    }

    /**
     * There is no timeout here. The caller stays suspended until the registered continuation is
     * resumed or the calling coroutine is cancelled.
     */
    suspend fun requestPeeringMode(onPeeringMode: (PeeringMode?) -> Unit) {
        val requestId = requestIdProvider.requestId
        val message = RequestPeeringModeMessage(requestId)
        val peeringMode = suspendCancellableCoroutine<Any?> { cont ->
            val messageContext = SendMessageContext(message, cont, null)
            resolver.registerMessageContext(messageContext)
            scope.launch { bridge.send(message) }
        }
        withContext(Dispatchers.Main) {
            // The callback always runs on the main dispatcher. A reply that is not a PeeringMode
            // reaches it as null.
            onPeeringMode.invoke(peeringMode as? PeeringMode)
        }
    }

    /**
     * Waits at most DEFAULT_RESOLVE_MESSAGE_TIMEOUT_MS for a reply. On timeout it logs and returns
     * null instead of propagating the cancellation.
     */
    suspend fun getConnectionId(): String? {
        val message = GetConnectionIdMessage(requestIdProvider.requestId)
        return try {
            // withTimeout cancels the suspendCancellableCoroutine when time runs out. That
            // cancellation surfaces as the TimeoutCancellationException caught below.
            withTimeout(DEFAULT_RESOLVE_MESSAGE_TIMEOUT_MS) {
                suspendCancellableCoroutine<Any?> { cont ->
                    val messageContext = SendMessageContext(message, cont, null)
                    resolver.registerMessageContext(messageContext)
                    scope.launch { bridge.send(message) }
                }
            }
        } catch (e: TimeoutCancellationException) {
            android.util.Log.e("TLPRT_ANDRD", "${Log.getName(Throwable())} get connection id message not resolved by $DEFAULT_RESOLVE_MESSAGE_TIMEOUT_MS millis: ${e.detailedMessage()}")
            null
        } as String?
    }

    /**
     * Follows the same timed request–reply pattern as getConnectionId. Because of the safe cast, a
     * reply of any other type also yields null.
     */
    suspend fun getStatTotals(): StatTotalResult? {
        val message = GetStatTotalsMessage(requestIdProvider.requestId)
        return try {
            withTimeout(DEFAULT_RESOLVE_MESSAGE_TIMEOUT_MS) {
                suspendCancellableCoroutine<Any?> { cont ->
                    val messageContext = SendMessageContext(message, cont, null)
                    resolver.registerMessageContext(messageContext)
                    scope.launch { bridge.send(message) }
                }
            }
        } catch (e: TimeoutCancellationException) {
            android.util.Log.e("TLPRT_ANDRD", "${Log.getName(Throwable())} get stat totals message not resolved by $DEFAULT_RESOLVE_MESSAGE_TIMEOUT_MS millis: ${e.detailedMessage()}")
            null
        } as? StatTotalResult
    }

    /**
     * Uses the same timed pattern. Null is returned either on timeout or when the reply is not a
     * StatDetails.
     */
    suspend fun getStatDetails(): StatDetails? {
        val message = GetStatDetailsMessage(requestIdProvider.requestId)
        return try {
            withTimeout(DEFAULT_RESOLVE_MESSAGE_TIMEOUT_MS) {
                suspendCancellableCoroutine<Any?> { cont ->
                    val messageContext = SendMessageContext(message, cont, null)
                    resolver.registerMessageContext(messageContext)
                    scope.launch { bridge.send(message) }
                }
            }
        } catch (e: TimeoutCancellationException) {
            android.util.Log.e("TLPRT_ANDRD", "${Log.getName(Throwable())} get stat details message not resolved by $DEFAULT_RESOLVE_MESSAGE_TIMEOUT_MS millis: ${e.detailedMessage()}")
            null
        } as? StatDetails
    }

    suspend fun sendBufferingMessage() {
        val message = BufferingMessage()
        bridge.send(message)
    }

    /**
     * Carries the plain URL string, the cleaned URL and a fresh request id. No context is
     * registered, so no reply is awaited here.
     */
    suspend fun sendBypassMessage(url: Uri) {
        val requestId = requestIdProvider.requestId
        val urlString = url.toString()
        val urlWithParams = urlCleaner.invoke(url)
        val message = BypassMessage(urlString, urlWithParams, requestId)
        bridge.send(message)
    }

    /**
     * Used for parse-error replies and dispatcher results. Unlike the launched sends, any
     * exception goes to the caller's flow, where its catch handles it.
     */
    internal suspend fun sendMessage(message: NativeMessage) {
        if (Log.isDebugEnabled) android.util.Log.d("TLPRT_ANDRD", "${Thread.currentThread().name} ${Log.getName(Throwable())}: send message: $message")
        bridge.send(message)
    }

    /**
     * Only the dispatcher is released. The scope and its collectors are not cancelled by this
     * call.
     */
    fun release() {
        dispatcher.release()
    }

    companion object {
        /**
         * The 300 ms limit is shared by the three timed getters. It does not apply to
         * requestPeeringMode.
         */
        private const val DEFAULT_RESOLVE_MESSAGE_TIMEOUT_MS = 300L
    }
}
