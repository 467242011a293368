/*
 * Collects what a live stream needs to start: a proxy-type block check, an HLS session, the stream
 * list and an advertising config, each read from its own queue of fallback URLs on the IO
 * dispatcher. requestLiveStreamInfo stores the listener and launches a coroutine under the shared
 * Job. That coroutine runs the block check first, then runs the other three fetches in parallel
 * and passes their results to LiveInfoStreamMapper. Each fetch polls one URL and, on failure,
 * calls itself again with the next one. In-flight Retrofit calls are kept in a list so
 * cancelActiveCall can stop coroutines and network calls together.
 */
package ru.welsavia.channelone.tv1player.api

import com.google.gson.stream.MalformedJsonException

import java.util.ArrayList
import java.util.Collections

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import kotlin.coroutines.CoroutineContext

import retrofit2.Call
import retrofit2.Retrofit

import ru.welsavia.channelone.tv1player.api.entries.AdvertStream
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamList
import ru.welsavia.channelone.tv1player.api.entries.LiveStreamSession
import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.exceptions.StreamFormatInfoException
import ru.welsavia.channelone.tv1player.player.model.ErrorCodeType
import ru.welsavia.channelone.tv1player.player.model.LiveStreamInfo
import ru.welsavia.channelone.tv1player.player.model.mapper.LiveInfoStreamMapper
import ru.welsavia.channelone.tv1player.util.CollectionUtils
import ru.welsavia.channelone.tv1player.util.HttpRequestException
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.await

internal class LiveStreamInfoProvider(
    retrofit: Retrofit,
    private val liveStreamApiDataSource: LiveStreamApiDataSource,
    private val customCdnDomain: String?,
) : CoroutineScope {

    /**
     * Set only by requestLiveStreamInfo. Every fetch reports through it, so calling a fetch before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var listener: LiveStreamPlaylistListener
    /**
     * Parent of every coroutine launched from this scope. cancelActiveCall cancels only its
     * children, so the scope stays usable afterwards.
     */
    private val job = Job()
    private val liveStreamApi = retrofit.create(LiveStreamApi::class.java)
    private val proxyTypeApi = retrofit.create(ProxyTypeApi::class.java)
    /**
     * These queues are only polled and never refilled here, so each URL is tried at most once for
     * the life of this provider.
     */
    private val proxyTypeQueue = CollectionUtils.createValidQueue(liveStreamApiDataSource.proxyTypeUrls)
    private val streamApiUrlsQueue = CollectionUtils.createValidQueue(liveStreamApiDataSource.apiUrl, liveStreamApiDataSource.apiUrls)
    private val apiHlsUrlsQueue = CollectionUtils.createValidQueue(liveStreamApiDataSource.apiHlsUrl, liveStreamApiDataSource.apiHlsUrls)
    private val apiAdUrlsQueue = CollectionUtils.createValidQueue(liveStreamApiDataSource.apiAdUrl, liveStreamApiDataSource.apiAdUrls)
    /**
     * Calls are added and removed from IO threads while cancelActiveCall may run on another
     * thread. Iterating the list still needs the explicit lock taken in cancelActiveCall.
     */
    private val activeCalls: MutableList<Call<*>> = Collections.synchronizedList(ArrayList<Call<*>>())

    interface LiveStreamPlaylistListener {
        fun onComplete(liveStreamInfo: LiveStreamInfo?)
        fun onError(errorType: ErrorCodeType)
        fun onAdsConfigFetchError(url: String?)
        fun onSecondaryApiParseResponseError(apiUrl: String, e: Throwable?)
        fun onSecondaryApiRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String, e: Throwable?)
    }

    /**
     * Returns true only when some URL answers blockUser true, and PTB is already reported in that
     * case. If the queue runs out, every URL having failed or given no verdict, the result is
     * false, so the stream is not blocked.
     */
    private suspend fun checkUserIsBlocking(): Boolean {
        if (proxyTypeQueue.isEmpty()) {
            return false
        }

        val proxyTypeUrl = proxyTypeQueue.poll()!!
        return withContext(Dispatchers.IO) {
            val call = proxyTypeApi.getProxyType(proxyTypeUrl)
            activeCalls.add(call)
            try {
                val proxyTypeItem = call.await()
                activeCalls.remove(call)
                val proxyTypeResult = proxyTypeItem.proxyTypeResult ?: null
                // A missing result or a missing flag counts as no verdict and moves on to the next
                // URL, just like an error does.
                when (proxyTypeResult?.blockUser ?: null) {
                    // No verdict from this url, ask the next one
                    null -> checkUserIsBlocking()
                    true -> {
                        listener.onError(ErrorCodeType.PTB)
                        return@withContext true
                    }
                    false -> return@withContext false
                }
            } catch (e: HttpRequestException) {
                activeCalls.remove(call)
                listener.onSecondaryApiRequestHttpErrorCode(e.code, proxyTypeUrl, e)
                return@withContext checkUserIsBlocking()
            } catch (e: MalformedJsonException) {
                Loggi.e("Cant parse json",e )
                listener.onSecondaryApiParseResponseError(proxyTypeUrl, e)
                return@withContext checkUserIsBlocking()
            } catch (e: Exception) {
                activeCalls.remove(call)
                Loggi.e("PROXY_TYPE_FETCH_ERROR", e)
                return@withContext checkUserIsBlocking()
            }
        }
    }

    internal suspend fun getAdvertStream(): AdvertStream? {
        // Advertising is optional: an empty queue yields null without reporting an error. Each
        // invalid or failed URL is reported through onAdsConfigFetchError before the next one is
        // tried.
        apiAdUrlsQueue.apply {
            if (isEmpty()) {
                Loggi.w("AD_INFO_ERROR: queue of urls is empty")
                return null
            }
        }.poll().let { url ->
            return withContext(Dispatchers.IO) {
                val call = liveStreamApi.getAdvertisingForLiveSteaming(url)
                activeCalls.add(call)
                try {
                    val advertStream = call.await()
                    activeCalls.remove(call)
                    return@withContext if (advertStream.isValid) advertStream else {
                        listener.onAdsConfigFetchError(url)
                        getAdvertStream()
                    }
                } catch (e: Exception) {
                    activeCalls.remove(call)
                    listener.onAdsConfigFetchError(url)
                    return@withContext getAdvertStream()
                }
            }
        }
    }

    /**
     * With two URLs that both fail, the first failure recurses to the second, the second recurses
     * again, and the empty queue then reports API1NW and returns null. Failures before that point
     * are only logged.
     */
    internal suspend fun getLiveStreamList(): LiveStreamList? {
        if (streamApiUrlsQueue.isEmpty()) {
            Loggi.e("GET_STREAM_INFO_ERROR: queue of urls is empty")
            // When reached through a retry, this runs inside the IO context, so the listener may
            // be called off the main thread.
            listener.onError(ErrorCodeType.API1NW)
            return null
        }

        val urlApi = streamApiUrlsQueue.poll()
        return withContext(Dispatchers.IO) {
            val call = liveStreamApi.getStreamList(urlApi)
            activeCalls.add(call)
            try {
                val streamList = call.await()
                activeCalls.remove(call)
                return@withContext streamList
            } catch (e: Exception) {
                activeCalls.remove(call)
                Loggi.e("GET_STREAM_INFO_ERROR, url is: $urlApi")
                return@withContext getLiveStreamList()
            }
        }
    }

    /**
     * A response whose session is null or blank counts as a failure and falls through to the next
     * URL. Null is returned once every URL is used up, and the caller accepts a null session.
     */
    internal suspend fun getLiveStreamSession(): LiveStreamSession? {
        if (apiHlsUrlsQueue.isEmpty()) {
            Loggi.w("HLS_SESSION api error: queue of urls is null or empty")
            return null
        }
        return withContext(Dispatchers.IO) {
            val url = apiHlsUrlsQueue.poll()
            val call = liveStreamApi.getLiveStreamSession(url)
            activeCalls.add(call)
            try {
                val liveStreamSession = call.await()
                activeCalls.remove(call)
                return@withContext if (liveStreamSession.session.isNullOrBlank()) {
                    Loggi.w("GET_HLS_SESSION_ERROR, url is: $url")
                    getLiveStreamSession()
                } else {
                    liveStreamSession
                }
            } catch (e: HttpRequestException) {
                activeCalls.remove(call)
                listener.onSecondaryApiRequestHttpErrorCode(e.code, url, e)
                return@withContext getLiveStreamSession()
            } catch (e: MalformedJsonException) {
                activeCalls.remove(call)
                listener.onSecondaryApiParseResponseError(url, e)
                return@withContext getLiveStreamSession()
            } catch (e: Exception) {
                activeCalls.remove(call)
                Loggi.w("GET_HLS_SESSION_ERROR, url is: $url")
                return@withContext getLiveStreamSession()
            }
        }
    }

    /**
     * Only IllegalArgumentException from the mapper is turned into a listener error. Any other
     * exception propagates into the launching coroutine.
     */
    private fun processFinalResult(session: LiveStreamSession?, list: LiveStreamList, advertStream: AdvertStream?) {
        try {
            val arrayKeys = liveStreamApiDataSource.apiFormat
            val info = LiveInfoStreamMapper.map(arrayKeys, session, list, advertStream, customCdnDomain)
            listener.onComplete(info)

        } catch (e: IllegalArgumentException) {
            // The subclass check must come first so a format error keeps its own code instead of
            // the generic LS.
            if (e is StreamFormatInfoException) {
                listener.onError(e.errorCodeType)
            } else {
                listener.onError(ErrorCodeType.LS)
            }
        }
    }

    /**
     * Coroutines are cancelled first, then every tracked Retrofit call is cancelled and the list
     * is emptied under its lock.
     */
    fun cancelActiveCall() {
        job.cancelChildren()
        synchronized(activeCalls) {
            activeCalls.forEach{ it?.cancel() }
            activeCalls.clear()
        }
    }

    /**
     * The launch body starts on the main thread. Listener calls made inside the
     * withContext(Dispatchers.IO) blocks run on IO threads instead.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    fun requestLiveStreamInfo(listener: LiveStreamPlaylistListener) {
        this.listener = listener
        // API1UN means no stream-list URL was configured at all. This differs from API1NW, which
        // getLiveStreamList reports once its URLs are exhausted.
        if (streamApiUrlsQueue.isEmpty()) {
            listener.onError(ErrorCodeType.API1UN)
            return
        }

        launch {
            // A blocked user has already been reported as PTB, so nothing more is fetched.
            if (checkUserIsBlocking()) {
                return@launch
            }
            // The three fetches run concurrently and are awaited in order. A slow session fetch
            // therefore delays reading the list but not the list request itself.
            val jobSession = async { getLiveStreamSession() }
            val jobList = async { getLiveStreamList() }
            val jobAdvert = async { getAdvertStream() }
            val session = jobSession.await()
            // A null list ends the flow silently, because getLiveStreamList has already reported
            // API1NW.
            val list = jobList.await() ?: return@launch
            val advert = jobAdvert.await()
            processFinalResult(session, list, advert)
        }
    }
}
