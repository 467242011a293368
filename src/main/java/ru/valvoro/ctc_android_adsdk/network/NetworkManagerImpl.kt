/*
 * Implements the contract as a singleton that shares one OkHttp client, whose DNS lookups have a
 * time limit. getData runs a blocking call on the IO dispatcher in GlobalScope and returns the
 * Deferred, while touch launches a request and discards the response. Both can rewrite the scheme
 * to https before building the request.
 */
package ru.valvoro.ctc_android_adsdk.network

import android.net.Uri
import java.io.IOException
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request

object NetworkManagerImpl : NetworkManager {
    private val DNS: Dns = object :Dns {
        // Resolves on a separate thread so the lookup can give up after 10 seconds
        override fun lookup(hostname: String): List<InetAddress> {
            // Each lookup creates a new executor, and the finally block shuts it down so its
            // thread does not linger.
            val executor = Executors.newSingleThreadExecutor()
            val future = executor.submit(Callable { InetAddress.getAllByName(hostname).toList() })
            try {
                val addresses: List<InetAddress>? = try {
                    future.get(10000, TimeUnit.MILLISECONDS)
                } catch (e: UnknownHostException) {
                    null
                } catch (e: TimeoutException) {
                    if (!(future.isCancelled && future.isDone)) {
                        future.cancel(true)
                    }
                    null
                } catch (e: Exception) {
                    null
                }
                // Any failure, including a timeout, yields an empty list, which leaves OkHttp to
                // report the host as unresolvable.
                return addresses ?: emptyList()
            } finally {
                executor.shutdown()
            }
        }
    }

    /**
     * The connect timeout is 5 seconds, while read and write timeouts keep OkHttp's defaults.
     */
    internal val client = OkHttpClient.Builder().dns(DNS).connectTimeout(5000L, TimeUnit.MILLISECONDS).build()

    override suspend fun getData(urlStr: String, forceHttps: Boolean): Deferred<String> {
        return GlobalScope.async(Dispatchers.IO) {
            val url = if (forceHttps) urlStr.toHttpsScheme() else urlStr
            val request = Request.Builder().url(url).build()

            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP " + response.code)
                return@async response.body?.string() ?: ""
            }
        }
    }

    override fun touch(uri: Uri, forceHttps: Boolean) {
        if (Uri.EMPTY == uri) return
        GlobalScope.launch {
            val url = if (forceHttps) uri.toString().toHttpsScheme() else uri.toString()
            try {
                val request = Request.Builder().url(url).build()
                // The response is closed at once to release the connection, because only
                // completion of the request matters.
                client.newCall(request).execute().close()
            } catch (e: Exception) {
                // Failures of fire-and-forget requests are ignored
            }
        }
    }
}
