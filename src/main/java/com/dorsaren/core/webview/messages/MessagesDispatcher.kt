/*
 * Routes each incoming JS message to one of two shared flows, runs its handler there, and
 * republishes the handler output on results. Each flow has its own collector in the scope. The
 * collector maps each message to a HandlerResult, then flattens sync, error and async results into
 * the shared results flow. release cancels the scope, and with it both collectors.
 */
package com.dorsaren.core.webview.messages

import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.JsMessage
import com.dorsaren.core.webview.NativeMessage
import com.dorsaren.core.webview.handlers.HandlerResult
import com.dorsaren.core.webview.handlers.Handlers
import com.dorsaren.core.webview.handlers.errorMessage
import com.dorsaren.core.webview.handlers.unknownError
import com.dorsaren.core.webview.messages.from_js.SegmentParams
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class MessagesDispatcher(
    private val handlers: Handlers,
    schedulersProvider: SchedulersProvider
) {

    private val scope = CoroutineScope(
        SupervisorJob() +
                schedulersProvider.default() +
                CoroutineName("MessagesDispatcher")
    )

    /**
     * The extra buffer lets the collectors hand up to 100 replies to slow results subscribers
     * without suspending. Once it is full, collect(_results) suspends that flow's collector.
     */
    private val _results = MutableSharedFlow<NativeMessage>(
        extraBufferCapacity = 100
    )

    val results: Flow<NativeMessage> = _results

    /**
     * These are declared after scope and _results because createFlow launches into scope and
     * collects into _results.
     */
    private val segmentsFlow = createFlow()
    private var defaultFlow = createFlow()

    /**
     * The per-flow SharedFlow has no buffer, so emit suspends until that flow's collector takes
     * the message. A slow handler therefore delays only messages on the same flow.
     */
    suspend fun dispatch(message: JsMessage) {
        getFlowForMessage(message).emit(message)
    }

    fun release() {
        scope.cancel()
    }

    // Segment messages are processed on their own flow, separate from all other messages.
    private fun getFlowForMessage(message: JsMessage): FlowCollector<JsMessage> {
        return when (message.params) {
            is SegmentParams -> segmentsFlow
            else -> defaultFlow
        }
    }

    /**
     * Each call starts a new collector in scope; handler exceptions are handled per message, so
     * later messages on its flow are still handled.
     */
    private fun createFlow(): FlowCollector<JsMessage> = MutableSharedFlow<JsMessage>().also {
        scope.launch {
            // map calls handleMessage one message at a time. flatMapMerge then collects the
            // resulting inner flows concurrently, so async replies from different messages may
            // interleave.
            it
                .map(::handleMessage)
                .flatMapMerge(transform = ::handleResult)
                .catch {
                    // Only failures that escape the per-message handling reach this catch. Once it
                    // runs, this collector completes and stops taking messages.
                    Log.e(it.detailedMessage())
                }
                .collect(_results)
        }
    }

    private suspend fun handleMessage(message: JsMessage): HandlerResult {
        val handler = try {
            handlers.getHandler(message.method)?.invoke(message)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(e.detailedMessage())
            // The failure becomes an error reply keyed by the request id, so the JS caller still
            // gets an answer.
            return HandlerResult.Error(
                message.requestId,
                errorMessage(message.requestId, unknownError(e.detailedMessage()))
            )
        }
        // A null here means getHandler found nothing for the method, so JS receives an
        // unknown-error reply naming it.
        return handler ?: run {
            HandlerResult.Error(
                message.requestId,
                errorMessage(
                    message.requestId,
                    unknownError("No handler for ${message.method}")
                )
            )
        }
    }

    /**
     * Sync and Error results each emit one reply and Void emits none. Async forwards its flow,
     * logging and dropping its error so the outer pipeline keeps running.
     */
    private fun handleResult(result: HandlerResult) = flow {
        when (result) {
            is HandlerResult.Sync -> emit(result.result)
            is HandlerResult.Error -> emit(result.error)
            is HandlerResult.Async -> emitAll(result.result.catch { Log.e(it.detailedMessage()) })
            is HandlerResult.Void -> {}
        }
    }

}
