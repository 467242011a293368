/*
 * Handles a segment download request from JS. It confirms the request with the requests
 * controller, then loads the segment by the CDN path or the NODR path, chosen by the params
 * subtype, and answers asynchronously with a JSON result. Both paths time the load with a
 * SegmentLoadMetricsContext, which needs onFirstBytes and onLoadingEnd before getStat, and turn
 * the metrics into a SegmentLoadResult with status "ok". Caught failures come back as error
 * results rather than as thrown exceptions. The CDN path streams the body straight into the
 * controller, while the NODR path buffers the whole body in memory and writes it only after the
 * download succeeds.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.TeleportWrongHttpCodeException
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.HttpLoader
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.messages.from_js.CdnSegmentDownloadParams
import com.dorsaren.core.webview.messages.from_js.NodrSegmentDownloadParams
import com.dorsaren.core.webview.messages.from_js.SegmentDownloadParams
import com.dorsaren.core.webview.requests.RequestsController
import com.dorsaren.core.webview.segment_buffer.ReadAbortException
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withTimeout
import okio.Buffer

internal class SegmentDownloadHandler(
    private val segmentLoader: HttpLoader,
    private val requestsController: RequestsController,
    private val schedulersProvider: SchedulersProvider,
) : BaseHandler<SegmentDownloadParams>(SegmentDownloadParams::class) {

    override suspend fun doHandle(method: String, requestId: String, params: SegmentDownloadParams): HandlerResult {
        val segmentId = params.segmentId
        // Confirmation runs at once, before the flow below is built and collected.
        requestsController.confirmRequestFromJs(segmentId)

        Log.d { "confirm request segment=$segmentId from SegmentDownloadHandler" }

        return asyncResult(requestId, flow {
            Log.d { "start handle segment download $segmentId: ${params.type}" }
            val loadResult = when (params) {
                is NodrSegmentDownloadParams -> loadFromNodr(params)
                is CdnSegmentDownloadParams -> loadFromCdn(params)
            }
            Log.d { "end handle segment download $segmentId: ${params.type}" }
            emit(loadResult)
        }.catch {
                // Any exception that escapes the chosen loader becomes an unknownError result
                // instead of failing the flow.
                emit(unknownError(it))
            }.flowOn(schedulersProvider.io())
        )
    }

    private suspend fun loadFromCdn(params: CdnSegmentDownloadParams): JsonRepresented {
        val segmentId = params.segmentId
        // Without stored headers for this segment id, no request is made and an
        // unknownSegmentIdRequest result is returned.
        val headers = requestsController.getSegmentRequest(segmentId)?.headers ?: return unknownSegmentIdRequest(
            segmentId,
            "SegmentDownloadHandler.loadFromCdn"
        )
        // Built just before the request because its start timestamp is taken at construction.
        val loadMetricsContext = SegmentLoadMetricsContext()

        return try {
            val response = segmentLoader.load(params.url, headers)
            val body = response.body
            // A null body is treated like a bad status code. The generic Exception branch below
            // catches it, writes it as the segment error and reports it as unknownError.
            if (!response.isSuccessful || body == null) throw TeleportWrongHttpCodeException(
                response.code,
                response.message
            )
            // At this point only the response headers have arrived, since the body has not been
            // read yet.
            loadMetricsContext.onFirstBytes()
            // The byte count returned by the controller becomes the payload size in the stats.
            val size = requestsController.writeSegmentDataCounting(segmentId, body.source())
            loadMetricsContext.onLoadingEnd(size)
            SegmentLoadResult(loadMetricsContext.getStat())
        } catch (e: ReadAbortException) {
            Log.e { "load segment=$segmentId from CDN read abort" }
            // A read abort is reported without writing a segment error to the controller.
            abortReadError()
        } catch (e: SocketTimeoutException) {
            Log.d { "load segment=$segmentId from CDN error: ${e.detailedMessage()}" }
            // A socket timeout is stored as the segment error but reported to JS as an abort
            // rather than as unknownError.
            requestsController.writeSegmentError(segmentId, e)
            abortReadError()
        } catch (e: Exception) {
            Log.d { "load segment=$segmentId from CDN error: ${e.detailedMessage()}" }
            requestsController.writeSegmentError(segmentId, e)
            unknownError(e.detailedMessage())
        }
    }

    private suspend fun loadFromNodr(params: NodrSegmentDownloadParams): JsonRepresented {
        val segmentId = params.segmentId
        // The whole body collects here, so a failed download leaves nothing written to the
        // controller.
        val outputBuffer = Buffer()
        val loadMetricsContext = SegmentLoadMetricsContext()

        try {
            // The timeout covers the request and the full body read, and its expiry is caught
            // below as TimeoutCancellationException.
            withTimeout(params.timeout) {
                segmentLoader.loadAsync(params.url, mapOf()).use { response ->
                    loadMetricsContext.onFirstBytes()
                    if (!response.isSuccessful) throw TeleportWrongHttpCodeException(response.code, response.message)
                    val responseInputStream = response.body?.source() ?: throw IOException("response boyd is null")
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var bytesRead = responseInputStream.read(buffer)
                    while (bytesRead != -1) {
                        // Lets the timeout stop the loop between chunk reads instead of only after
                        // the body ends.
                        ensureActive()
                        outputBuffer.write(buffer, 0, bytesRead)
                        bytesRead = responseInputStream.read(buffer)
                    }
                    loadMetricsContext.onLoadingEnd(outputBuffer.size)
                }
            }
        } catch (e: TimeoutCancellationException) {
            Log.d { "load segment=$segmentId from NODR timeout: ${params.timeout}" }
            return timeoutLoadError()
        } catch (e: TeleportWrongHttpCodeException) {
            Log.d { "load segment=$segmentId from NODR error: ${e.detailedMessage()}" }
            // The HTTP status code and message are passed to JS unchanged.
            return errorLoad(e.code, e.message ?: "")
        } catch (e: SocketTimeoutException) {
            Log.d { "load segment=$segmentId from NODR socket timeout: ${e.detailedMessage()}" }
            return timeoutLoadError()
        } catch (e: IOException) {
            Log.d { "load segment=$segmentId from NODR io error: ${e.detailedMessage()}" }
            return unknownError(e)
        } catch (e: Exception) {
            Log.d { "load segment=$segmentId from NODR error: ${e.detailedMessage()}" }
            return unknownError(e)
        }

        // Kept apart from the download try, so a write failure is reported as unknownError and
        // never as a timeout or HTTP error.
        try {
            requestsController.writeSegmentData(segmentId, outputBuffer)
        } catch (e: Exception) {
            Log.d { "load segment=$segmentId from NODR write buffer error: ${e.detailedMessage()}" }
            return unknownError(e)
        }
        return SegmentLoadResult(loadMetricsContext.getStat())
    }

    private fun errorLoad(code: Int, reason: String): JsHandlerError{
        return JsHandlerError(code = code, reason = reason)
    }

    private fun timeoutLoadError(): JsHandlerError {
        // Code 0 marks a timeout, as opposed to the HTTP status codes passed through errorLoad.
        return JsHandlerError(code = 0, reason = "timeout")
    }

    @JsonClass(generateAdapter = true)
    data class SegmentLoadResult(
        val status: String,
        val stat: SegmentLoadStat
    ) : JsonRepresented {
        /**
         * Builds the success result, so status here is always "ok".
         */
        constructor(metrics: SegmentReadMetrics) : this(
            status = "ok",
            stat = SegmentLoadStat(
                payloadSize = metrics.size,
                ttfb = metrics.ttfb,
                ttlb = metrics.ttlb
            )
        )

        override fun toJson(moshi: Moshi): String {
            return moshi.adapter(SegmentLoadResult::class.java).toJson(this)
        }
    }

    @JsonClass(generateAdapter = true)
    data class SegmentLoadStat(
        val payloadSize: Long,
        val ttfb: Long,
        val ttlb: Long
    ) {
        override fun toString(): String {
            // Returns a hand-built JSON-like string, separate from the Moshi adapter that toJson
            // uses.
            return """{"payloadSize": $payloadSize, "ttfb":$ttfb, "ttlb":$ttlb }"""
        }

    }

    class SegmentLoadMetricsContext {
        private var startTimestamp: Long = System.currentTimeMillis() //time when segment download started
        private var firstBytesTimestamp: Long = 0L //time when first byte of segment received
        private var lastByteTimeStamp: Long = 0L //time when last byte of segment received
        private var size: Long = 0L //total segment body size

        /**
         * Records the time the first bytes of the segment arrived
         */
        fun onFirstBytes() {
            firstBytesTimestamp = System.currentTimeMillis()
        }

        /**
         * End measure segment loading metrics
         */
        fun onLoadingEnd(size: Long) {
            this.size = size
            lastByteTimeStamp = System.currentTimeMillis()
        }

        /**
         * Both durations are measured from construction. For example, created at 1000 ms, first
         * bytes at 1120 and end at 1500 give ttfb 120 and ttlb 500. A step that was never called
         * leaves its timestamp at 0, which makes the result negative.
         */
        fun getStat(): SegmentReadMetrics {
            return SegmentReadMetrics(
                size = size,
                ttfb = firstBytesTimestamp - startTimestamp,
                ttlb = lastByteTimeStamp - startTimestamp
            )
        }
    }

    data class SegmentReadMetrics(
        var size: Long,
        val ttfb: Long, //Time To First Byte
        val ttlb: Long, //Total segment loading time
    )


}
