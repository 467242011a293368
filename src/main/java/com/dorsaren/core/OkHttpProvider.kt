/*
 * Supplies a shared OkHttp client with a 50 MiB disk cache; setReadTimeout swaps in a freshly
 * built client with the new timeout.
 */
package com.dorsaren.core

import com.dorsaren.core.utils.Env
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient

class OkHttpProvider(
    private val env: Env
) {

    private val DEFAULT_READ_TIMEOUT_MS: Long = 10000

    /**
     * Volatile so callers of get on other threads see the client that setReadTimeout put in place.
     */
    @Volatile
    private var okHttpClient: OkHttpClient = createOkHttpClient(DEFAULT_READ_TIMEOUT_MS)

    fun setReadTimeout(timeout: Long) {
        okHttpClient = createOkHttpClient(timeout)
    }

    fun get(): OkHttpClient {
        return okHttpClient
    }

    private fun createOkHttpClient(readTimeout: Long): OkHttpClient {
        // The timeout, in milliseconds, bounds the whole call.
        return OkHttpClient.Builder()
            .callTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .cache(Cache(env.cacheDir, 50 * 1024 * 1024))
            .build()
    }
}
