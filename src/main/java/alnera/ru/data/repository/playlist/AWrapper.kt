package alnera.ru.data.repository.playlist

import android.app.Application

import alnera.ru.data.client.ApiClient

/**
 * The API access the playlist and channel requests share: the headers each call carries and the
 * Retrofit services at the main domain (the client's default URL when useMainDomain is off).
 */
class AWrapper(
    val application: Application,
    private val headersMap: Map<String, String>,
    private val useMainDomain: Boolean,
    private val mainDomain: String,
) {

    fun getHeaders(): Map<String, String> = headersMap

    /**
     * Builds a new ApiClient on every call. With useMainDomain off, mainDomain is ignored and null
     * is passed.
     */
    fun <T> create(service: Class<T>): T =
        ApiClient(mainDomain = if (useMainDomain) mainDomain else null).getRetrofit().create(service)
}
