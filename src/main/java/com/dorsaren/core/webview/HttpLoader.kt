package com.dorsaren.core.webview

import com.dorsaren.core.OkHttpProvider
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

/**
 * Plain HTTP GET loads (manifests, CDN segments, fallbacks) through the SDK's OkHttp client. The
 * caller owns the returned response and must close it.
 */
internal class HttpLoader(private val okHttpProvider: OkHttpProvider) {

    @Throws(IOException::class)
    fun load(url: String, headers: Map<String, Any?>): Response =
        okHttpProvider.get().newCall(createRequest(url, headers)).execute()

    /**
     * Suspends until the response headers arrive; cancelling the coroutine cancels the call.
     */
    @Throws(IOException::class)
    suspend fun loadAsync(url: String, headers: Map<String, Any?>): Response =
        suspendCancellableCoroutine { continuation ->
            val call = okHttpProvider.get().newCall(createRequest(url, headers))
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    continuation.resumeWithException(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    continuation.resume(response)
                }
            })
        }

    private fun createRequest(url: String, headers: Map<String, Any?>): Request =
        Request.Builder()
            .url(url)
            .apply { headers.forEach { (name, value) -> if (value != null) addHeader(name, value.toString()) } }
            .build()
}
