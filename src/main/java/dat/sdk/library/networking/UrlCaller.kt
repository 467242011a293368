/*
 * Sends tracking requests to URLs with OkHttp and reports success or failure through a callback.
 * trackUrlAsync launches a coroutine in this caller's own IO scope. That coroutine runs
 * callUrlInternal, which performs the blocking request and turns any response or error into a
 * Boolean. All calls share one scope, so cancelScope stops every call at once.
 */
package dat.sdk.library.networking

import dat.sdk.library.common.logs.NLog
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class UrlCaller(private val client: OkHttpClient) {

    // SupervisorJob keeps one failed call from cancelling the others.
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())


    /**
     * Returns the launched Job so that a single call can be cancelled. The callback runs on an IO
     * thread and is never invoked for calls made after cancelScope.
     */
    fun trackUrlAsync(url: String, callback: ((success: Boolean) -> Unit)): Job {
        return coroutineScope.launch {
            NLog.printAdsLog("UrlCaller: Attempting to track URL: $url")
            val isSuccess = callUrlInternal(url)

            if (isSuccess) {
                NLog.printAdsLog("UrlCaller: Successfully tracked URL: $url")
            } else {
                NLog.printAdsLog(">>> UrlCaller: Failed to track URL: $url")
            }
            callback(isSuccess) // Call the callback with the result
        }
    }

    /**
     * Does not throw for request errors. A 2xx response gives true, while a non-2xx code, a
     * network failure or a malformed URL gives false; for example, a 404 logs FAILED and returns
     * false.
     */
    internal suspend fun callUrlInternal(url: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val request = Request.Builder()
                    .url(url)
                    .build()

                client.newCall(request).execute().use { response -> // .use ensures the response is closed
                    val responseBody = response.body?.string()
                    if (response.isSuccessful) {
                        NLog.printAdsLog("UrlCaller response for $url: SUCCESS, Code: ${response.code}, Message: ${response.message}, Body: $responseBody")
                        return@withContext true
                    } else {
                        NLog.printAdsLog(">>> UrlCaller response for $url: FAILED, Code: ${response.code}, Message: ${response.message}, Body: $responseBody")
                        return@withContext false
                    }
                }
            } catch (e: IOException) {
                NLog.printAdsLog("UrlCaller: IOException for $url - ${e.message}")
                return@withContext false
            } catch (e: IllegalArgumentException) { // Catch potential errors with URL format
                NLog.printAdsLog("UrlCaller: IllegalArgumentException for $url - ${e.message}. Invalid URL?")
                return@withContext false
            } catch (e: Exception) {
                NLog.printAdsLog("UrlCaller: Generic Exception for $url - ${e.message}")
                return@withContext false
            }
        }
    }

    // Cancels all tracking calls started by this caller.
    fun cancelScope() {
        // Cancels the scope's SupervisorJob, so the scope cannot be reused: later trackUrlAsync
        // calls start already cancelled and never call back.
        coroutineScope.coroutineContext[Job]?.cancel()
    }
}
