/*
 * Forwards a segment upload stat to the configured listener inside a cold flow returned as an
 * asynchronous result, emitting empty JSON on success, or a logged unknown-error result if
 * conversion or the listener throws.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.EmptyJson
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.messages.from_js.SegmentStatParams
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal class SegmentUploadStatHandler(private val configuration: TeleportConfiguration) :
    BaseHandler<SegmentStatParams>(SegmentStatParams::class) {

    override suspend fun doHandle(
        method: String,
        requestId: String,
        params: SegmentStatParams
    ): HandlerResult {
        return asyncResult(
            requestId,
            flow<JsonRepresented> {
                // The listener is looked up only when the flow is collected, and runs in the
                // collector's context rather than being moved to the main thread.
                configuration.segmentUploadStatListener?.invoke(params.toSegmentStat())
                emit(EmptyJson)
            }.catch { e ->
                android.util.Log.e(
                    "TLPRT_ANDRD",
                    Log.getName(Throwable()) + " " + ("SegmentUploadStatListener call error: " + e.detailedMessage())
                )
                emit(unknownError(e))
            }
        )
    }
}
