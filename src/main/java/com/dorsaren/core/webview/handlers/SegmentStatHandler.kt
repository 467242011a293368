/*
 * Handles a segment-stat request from the web view by turning its params into a SegmentStat and
 * passing it to the configured listener, then answers at once with an empty JSON result.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.SegmentStat
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.messages.from_js.SegmentStatParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SegmentStatHandler(configuration: TeleportConfiguration) :
    BaseHandler<SegmentStatParams>(SegmentStatParams::class) {

    /**
     * Read once at construction, so a listener set on the configuration afterwards is not seen by
     * this handler.
     */
    private val segmentStatListener: ((SegmentStat) -> Unit)? =
        configuration.segmentStatListener

    override suspend fun doHandle(
        method: String,
        requestId: String,
        params: SegmentStatParams
    ): HandlerResult {
        // With no listener the params are never converted, and the request still succeeds with the
        // empty result.
        segmentStatListener?.let {
            val segmentStat = params.toSegmentStat()
            invokeQuietly(it, segmentStat)
        }
        return syncResult(requestId, EmptyJson)
    }

    // Calls the listener on the main thread; its exceptions are logged, not rethrown.
    private suspend fun invokeQuietly(fn: (SegmentStat) -> Unit, result: SegmentStat) {
        withContext(Dispatchers.Main) {
            try {
                fn(result)
            } catch (e: Exception) {
                android.util.Log.e("TLPRT_ANDRD", Log.getName(Throwable()) + " " + e.detailedMessage())
            }
        }
    }
}
