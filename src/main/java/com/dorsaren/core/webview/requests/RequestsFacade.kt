/*
 * Serves the player's segment and manifest requests and reports each step through MessagesFacade.
 * A segment request is either bypassed or classified by type and quality through the configuration
 * lambdas. It is rejected if it resolves to CDN, and otherwise handed to RequestsController.open,
 * whose result becomes the response. Manifest requests are announced and then loaded by
 * ManifestLoader. Abort and expiry events from the controller send messages, and expiry also
 * triggers the fallback, all inside one coroutine scope that release cancels.
 */
package com.dorsaren.core.webview.requests

import android.net.Uri
import com.dorsaren.core.SegmentId
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentSource
import com.dorsaren.core.SegmentType
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.webview.HttpLoader
import com.dorsaren.core.webview.ManifestLoader
import com.dorsaren.core.webview.UnprocessedRequestException
import com.dorsaren.core.webview.messages.MessagesFacade
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

@Suppress("MemberVisibilityCanBePrivate")
internal class RequestsFacade(
    internal val messagesFacade: MessagesFacade,
    private val manifestLoader: ManifestLoader,
    httpLoader: HttpLoader,
    private val requestsController: RequestsController,
    schedulersProvider: SchedulersProvider,
    configuration: TeleportConfiguration,
) {

    private val segmentTypeGetter: (Uri) -> SegmentType = configuration.segmentTypeGetter
    private val segmentResolver: (Uri, SegmentType, SegmentQuality) -> SegmentSource = configuration.segmentResolver
    private val qualityGetter: (Uri) -> SegmentQuality = configuration.qualityGetter
    private val requestFallbackDelegate = RequestFallbackDelegateImpl(requestsController, httpLoader)

    /**
     * SupervisorJob keeps one failing launched message from cancelling the scope or its sibling
     * launches.
     */
    private val scope = CoroutineScope(
        CoroutineName("RequestsFacade") + SupervisorJob() + schedulersProvider.default(),
    )

    init {
        // An aborted holder with no segmentId sends no abort message.
        requestsController.setOnRequestAbortedListener { holder ->
            holder.segmentId?.let { segmentId -> scope.launch { abortSegmentRequest(segmentId) } }
        }

        requestsController.setOnRequestExpiredListener { holder ->
            scope.launch { onRequestExpired(holder.request, holder.segmentId) }
        }
    }

    suspend fun requestSegment(request: RequestInternal): ResponseInternal {
        val url = request.uri

        // A bypassed request is announced and then signalled to the caller as unprocessed.
        if (requestsController.shouldBypassRequest(request)) {
            messagesFacade.sendBypassMessage(url)
            throw UnprocessedRequestException("Sdk skip download payload from native")
        }

        // Type and quality are computed first because the resolver takes both to pick the source.
        val segmentType = segmentTypeGetter(url)
        val segmentQuality = qualityGetter(url)
        val sourceFrom = segmentResolver(url, segmentType, segmentQuality)

        if (sourceFrom == SegmentSource.CDN) {
            throw UnprocessedRequestException("Source for segment is CDN")
        }

        // Any exception thrown while opening is rethrown wrapped in UnprocessedRequestException.
        return try {
            // The callback only launches the open message in the scope, so sending it never blocks
            // open.
            requestsController.open(request) {
                scope.launch {
                    messagesFacade.sendOpenSegmentMessage(request, segmentType, segmentQuality)
                }
            }
        } catch (ex: Exception) {
            throw UnprocessedRequestException(ex)
        }
    }

    suspend fun requestManifest(requestInternal: RequestInternal): ResponseInternal {
        // The manifest message is sent before loading, so it goes out even if the load then fails.
        messagesFacade.sendManifestMessage(requestInternal.uri)
        return manifestLoader.loadManifest(requestInternal)
    }

    suspend fun abortSegmentRequest(segmentId: SegmentId) {
        messagesFacade.sendAbortMessage(segmentId)
    }

    private suspend fun onRequestExpired(request: RequestInternal, segmentId: SegmentId?) {
        Log.d { "On segment request expired with SegmentId:$segmentId url: ${request.uri}" }

        // An expired request without a segmentId skips the abort message but still goes to the
        // fallback.
        segmentId?.let { messagesFacade.sendAbortMessage(it) }

        requestFallbackDelegate.handle(request)
    }

    suspend fun release() {
        // The controller is released before the scope is cancelled, and cancelling also stops any
        // message launches still running.
        requestsController.release()
        scope.cancel()
    }
}
