/*
 * Routes player requests to the JavaScript side. Each segment request is classified by the
 * configured type, quality and resolver callbacks, and only non-CDN segments go further. If the
 * controller allows it, a request message is sent through messagesFacade and its response is
 * returned. Otherwise a bypass message is sent. Every refusal surfaces as
 * UnprocessedRequestException. Manifest requests are announced first and then loaded by
 * manifestLoader.
 */
package com.dorsaren.core.webview

import android.net.Uri
import com.dorsaren.core.SegmentQuality
import com.dorsaren.core.SegmentSource
import com.dorsaren.core.SegmentType
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.webview.messages.MessagesFacade

internal class RequestsFacade(
    private val messagesFacade: MessagesFacade,
    private val manifestLoader: ManifestLoader,
    private val requestsController: RequestsController,
    configuration: TeleportConfiguration
) {

    private val segmentTypeGetter: (Uri) -> SegmentType = configuration.segmentTypeGetter
    private val segmentResolver: (Uri, SegmentType, SegmentQuality) -> SegmentSource = configuration.segmentResolver
    private val qualityGetter: (Uri) -> SegmentQuality = configuration.qualityGetter

    suspend fun requestSegment(
        request: RequestInternal
    ): ResponseInternal {
        val url = request.uri
        val segmentType = segmentTypeGetter(url)
        val segmentQuality = qualityGetter(url)
        val source = segmentResolver(url, segmentType, segmentQuality)
        // CDN segments are refused before the bypass check or any message.
        if (source == SegmentSource.CDN) {
            throw UnprocessedRequestException("Source for segment is CDN")
        }

        return if (!requestsController.shouldBypassRequest(request)) {
            try {
                messagesFacade.sendRequestSegmentMessage(request, segmentType, segmentQuality)
            } catch (e: Exception) {
                //any failure is reported as an unprocessed request
                throw UnprocessedRequestException(e)
            }
        } else {
            // Even on bypass the JS side is told the url, and the exception still signals that the
            // request was not served here.
            messagesFacade.sendBypassMessage(url)
            throw UnprocessedRequestException("Sdk skip download payload from native")
        }
    }

    suspend fun requestManifest(requestInternal: RequestInternal): ResponseInternal {
        // The message goes out before loading, and any failure from loadManifest is not wrapped.
        messagesFacade.sendManifestMessage(requestInternal.uri)
        return manifestLoader.loadManifest(requestInternal)
    }

    fun release() {
        requestsController.clear()
    }
}
