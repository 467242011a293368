/*
 * Lazily builds one shared OkHttp client and returns the same instance on later calls to get. The
 * client does not retry on connection failure, uses 15-second connect, read and write timeouts,
 * and has a 30-second limit on the whole call.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.netwoking.okhttp

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import tv.alnera.vitrinaevents.utils.LogD

class ValvoroOkHttpClient {
    companion object {
        private var okHttpClient: OkHttpClient? = null

        fun get(): OkHttpClient {
            if (okHttpClient == null) {
                okHttpClient = OkHttpClient
                    .Builder()
                    .retryOnConnectionFailure(false)
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .callTimeout(CALL_TIMEOUT, TimeUnit.SECONDS)
                    .build()
            }
            // The assertion holds because the branch above has just assigned the field.
            return okHttpClient!!
        }

        private fun logResult(result: String) {
            LogD.d("valvoroOkHttp", result)
        }
    }
}

/**
 * Covers the entire call, so a slow connect plus a slow read together still stop at this limit.
 */
private const val CALL_TIMEOUT: Long = 30
private const val TIMEOUT: Long = 15
