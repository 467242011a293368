package com.dorsaren.core.webview.requests

import com.dorsaren.core.SegmentId
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.SchedulersProvider
import com.dorsaren.core.utils.getContentLength
import com.dorsaren.core.utils.getWrappedBodyGZipStreamIfNeed
import com.dorsaren.core.utils.toAndroidUri
import com.dorsaren.core.webview.RemoteConfig
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Response
import okio.Buffer
import okio.BufferedSource

internal class RequestsControllerImpl(
    private val remoteConfig: RemoteConfig,
    schedulersProvider: SchedulersProvider,
) : RequestsController {

    private val lock = Any()

    /**
     * Guarded by [lock]; a holder stays until the player and the JS side have both closed it.
     */
    private val holders = ArrayList<SegmentRequestHolder>(4)

    private val scope = CoroutineScope(
        SupervisorJob() + schedulersProvider.default() + CoroutineName("RequestsController")
    )

    @Volatile
    private var abortListener: RequestAbortListener? = null

    @Volatile
    private var expireListener: RequestExpireListener? = null

    override fun setOnRequestAbortedListener(listener: RequestAbortListener) {
        abortListener = listener
    }

    override fun setOnRequestExpiredListener(listener: RequestExpireListener) {
        expireListener = listener
    }

    override fun shouldBypassRequest(request: RequestInternal): Boolean = synchronized(lock) {
        // Only requests the player still reads count toward the threshold.
        holders.count { !it.isClosedRequest } >= remoteConfig.bypassThreshold
    }

    override suspend fun open(request: RequestInternal, onOpen: () -> Unit): ResponseInternal {
        val holder = SegmentRequestHolder(request)
        return suspendCancellableCoroutine { continuation ->
            synchronized(lock) {
                holder.continuation = continuation
                holders.add(holder)
            }
            continuation.invokeOnCancellation { synchronized(lock) { holders.remove(holder) } }
            startExpireTimer(holder)
            onOpen()
        }
    }

    override fun associateRequestWithSegmentId(request: RequestInternal, segmentId: SegmentId) {
        synchronized(lock) {
            holders.firstOrNull { it.request === request && it.segmentId == null }?.segmentId = segmentId
        }
    }

    override fun confirmRequestFromJs(segmentId: SegmentId) {
        synchronized(lock) { findBySegmentId(segmentId)?.isAccepted = true }
    }

    override fun getSegmentRequest(segmentId: SegmentId): RequestInternal? =
        synchronized(lock) { findBySegmentId(segmentId)?.request }

    override fun getSegmentRequestSource(segmentId: SegmentId): BufferedSource? =
        synchronized(lock) { findBySegmentId(segmentId)?.buffer?.uploadSource }

    override fun writeSegmentData(segmentId: SegmentId, source: BufferedSource) {
        writeSegmentDataCounting(segmentId, source)
    }

    override fun writeSegmentDataCounting(segmentId: SegmentId, source: BufferedSource): Long {
        val holder = synchronized(lock) { findBySegmentId(segmentId) }
            ?: throw IllegalArgumentException("Unknown segmentId=$segmentId")
        val data = Buffer()
        val size = data.writeAll(source)
        val buffer = RequestBuffer(data, BufferStateListener(holder))
        val response = ResponseInternal(
            code = 200,
            uri = holder.request.uri,
            stream = buffer.playerStream,
            contentLength = size.toInt()
        )
        synchronized(lock) {
            if (holder.isResumed) {
                // The request was already answered (e.g. by the CDN fallback); the data is only
                // kept for uploading it to peers.
                if (holder.buffer == null) holder.buffer = buffer else buffer.close()
                return size
            }
            holder.buffer = buffer
            resume(holder) { it.resume(response) }
        }
        return size
    }

    override fun writeSegmentError(segmentId: SegmentId, exception: Exception) {
        synchronized(lock) {
            val holder = findBySegmentId(segmentId) ?: return
            resume(holder) { it.resumeWithException(exception) }
        }
    }

    override fun writeRequestCdnData(request: RequestInternal, response: Response) {
        synchronized(lock) {
            val holder = findByRequest(request)
            if (holder == null || holder.isResumed) {
                response.close()
                return
            }
            resume(holder) {
                it.resume(
                    ResponseInternal(
                        code = response.code,
                        uri = response.request.url.toAndroidUri(),
                        message = response.message,
                        stream = response.getWrappedBodyGZipStreamIfNeed(),
                        contentLength = response.getContentLength().toInt(),
                        headers = response.headers.toMultimap()
                    )
                )
            }
        }
    }

    override fun writeRequestError(request: RequestInternal, exception: Exception) {
        synchronized(lock) {
            val holder = findByRequest(request) ?: return
            // The player gets the error when it reads, the way a failed HTTP body would fail.
            resume(holder) {
                it.resume(ResponseInternal(code = 200, uri = request.uri, stream = ErrorInputStreamDecorator(exception)))
            }
        }
    }

    override fun closeRequest(request: RequestInternal) {
        synchronized(lock) {
            val holder = findByRequest(request) ?: return
            holder.isClosedRequest = true
            removeIfClosed(holder)
        }
    }

    override fun closeSegmentRequest(segmentId: SegmentId) {
        synchronized(lock) {
            val holder = findBySegmentId(segmentId) ?: return
            holder.isClosedFromJs = true
            removeIfClosed(holder)
        }
    }

    override fun release() {
        synchronized(lock) {
            holders.forEach { holder ->
                resume(holder) { it.resumeWithException(IOException("Requests released")) }
                holder.buffer?.close()
            }
            holders.clear()
        }
        scope.cancel()
    }

    /**
     * A request JS does not accept within its timeout expires: the listener loads it another way.
     */
    private fun startExpireTimer(holder: SegmentRequestHolder) {
        val timeout = remoteConfig.requestJsTimeoutMs
        if (timeout <= 0) return
        scope.launch {
            delay(timeout)
            val expired = synchronized(lock) {
                if (holder.isAccepted || holder.isResumed || !holders.contains(holder)) false
                else true.also { holder.isExpired = true }
            }
            if (expired) {
                Log.d { "request expired: ${holder.request.uri}" }
                expireListener?.onRequestExpire(RequestContext(holder.request, holder.segmentId))
            }
        }
    }

    private inline fun resume(
        holder: SegmentRequestHolder,
        block: (kotlin.coroutines.Continuation<ResponseInternal>) -> Unit
    ) {
        if (holder.isResumed) return
        val continuation = holder.continuation ?: return
        holder.isResumed = true
        holder.continuation = null
        block(continuation)
    }

    private fun removeIfClosed(holder: SegmentRequestHolder) {
        if (holder.isClosedRequest && (holder.isClosedFromJs || holder.isExpired)) {
            holder.buffer?.close()
            holders.remove(holder)
        }
    }

    private fun findBySegmentId(segmentId: SegmentId): SegmentRequestHolder? =
        holders.firstOrNull { it.segmentId == segmentId }

    private fun findByRequest(request: RequestInternal): SegmentRequestHolder? =
        holders.firstOrNull { it.request === request }

    private inner class BufferStateListener(private val holder: SegmentRequestHolder) : RequestBufferStateListener {
        override fun onBufferAborted() {
            abortListener?.onRequestAbort(RequestContext(holder.request, holder.segmentId))
        }

        override fun onBufferUsed() {
            closeRequest(holder.request)
        }
    }
}
