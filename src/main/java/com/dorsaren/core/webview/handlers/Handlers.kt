/*
 * Maps each JS method name to one handler and looks handlers up by that name. All handlers are
 * built once, when this object is built. They share the same request controller, schedulers
 * provider and configuration, so state such as links between requests and segment ids lives in
 * those shared objects, not in the handlers.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.metrics.TimeMilestoneMeasurer
import com.dorsaren.core.server.WebSocketFacade
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.webview.HttpLoader
import com.dorsaren.core.webview.RemoteConfig
import com.dorsaren.core.webview.SegmentDataConverter
import com.dorsaren.core.webview.WebViewLaunchState
import com.dorsaren.core.webview.requests.RequestsController

internal class Handlers(
    readyState: WebViewLaunchState,
    requestsController: RequestsController,
    httpLoader: HttpLoader,
    configuration: TeleportConfiguration,
    webSocketFacade: WebSocketFacade,
    remoteConfig: RemoteConfig,
    timeMilestoneMeasurer: TimeMilestoneMeasurer,
    schedulersProvider: SchedulersProvider
) {

    /**
     * The handler that sends segment payloads and the one that receives them share this one
     * converter instance.
     */
    private val segmentDataConverter = SegmentDataConverter()

    /**
     * Keys are the method strings JS sends; if a key were repeated, mapOf would keep only the last
     * entry, so each name must stay unique.
     */
    private val handlers: Map<String, Handler> = mapOf(
        "config" to ConfigHandler(
            readyState = readyState,
            remoteConfig = remoteConfig
        ),
        "segment.download" to SegmentDownloadHandler(
            segmentLoader = httpLoader,
            requestsController = requestsController,
            schedulersProvider = schedulersProvider
        ),
        "segment.close" to SegmentCloseHandler(requestsController),
        "segment.payload.get" to SegmentPayloadRequestHandler(
            segmentDataConverter = segmentDataConverter,
            webSocketFacade = webSocketFacade,
            requestsController = requestsController,
            schedulersProvider = schedulersProvider
        ),
        "segment.payload" to SegmentPayloadHandler(
            requestsController = requestsController,
            segmentDataConverter = segmentDataConverter
        ),
        "bufferSize.get" to BufferSizeGetHandler(
            bufferSizeGetter= configuration.bufferSizeGetter,
            schedulersProvider = schedulersProvider
        ),


        "segment.stat" to SegmentStatHandler(configuration),
        "peer.open" to PeerConnectionOpenedHandler(configuration),
        "peer.close" to PeerConnectionClosedHandler(configuration),
        "segment.stat.upload" to SegmentUploadStatHandler(configuration),
        "segment.open" to OpenSegmentHandler(requestsController),
        "peeringMode.get" to PeeringModeHandler(),
        "connectionId.get" to GetConnectionIdHandler(),
        "segment.stat.totals" to SegmentStatTotalsHandler(),
        "segment.stat.details" to SegmentStatDetailsHandler()
        )

    /**
     * Returns null for a name with no entry, for example "segment.foo", so the caller must handle
     * the missing case.
     */
    fun getHandler(method: String): Handler? {
        return handlers[method]
    }
}
