/*
 * Hands out Retrofit instances that share one lazily built OkHttp client and one Moshi instance.
 * Each lazy property reads the host once, on first access, and keeps its instance.
 * getStreamingRetrofit and getRetrofitWithHeaders build a new Retrofit on every call and read the
 * host again. The headers variant derives its client from the shared one, so it keeps the same
 * timeouts.
 */
package alnera.ru.common.data.api

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import alnera.ru.common.domain.repositories.presets.PresetsRepository

/**
 * The Retrofit instances of the platform API, all on one OkHttp client built from the config.
 * The host is mainDomain; when the system property backend.url is set (a local server in tests),
 * every instance goes there instead.
 */
class ApiClient(
    private val apiClientConfig: ApiClientConfig,
    private val mainDomain: String,
    private val presetsRepository: PresetsRepository,
) {
    /**
     * Created on first use; the config's timeouts, in seconds, are read only then, so later
     * changes to them have no effect.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(apiClientConfig.connectTimeout, TimeUnit.SECONDS)
            .readTimeout(apiClientConfig.readTimeout, TimeUnit.SECONDS)
            .build()
    }

    private val moshi: Moshi by lazy {
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }

    private fun host(): String =
        System.getProperty("backend.url")?.trimEnd('/')?.plus("/") ?: "https://$mainDomain/"

    private fun build(baseUrl: String, okHttpClient: OkHttpClient = client): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()

    /** IPTV API v4. */
    val retrofit: Retrofit by lazy { build(host() + "api/v4/") }

    /** Video-on-demand API v1. */
    val vodRetrofit: Retrofit by lazy { build(host() + "api/v1/") }

    val pushRetrofit: Retrofit by lazy { build(host() + "api/v4/") }

    val fingerRetrofit: Retrofit by lazy { build(host() + "api/v4/") }

    fun getStreamingRetrofit(): Retrofit = build(host() + "api/v4/")

    fun getOkHttpClient(): OkHttpClient = client

    /** IPTV API v4 on a client that adds the config's headers to each request. */
    fun getRetrofitWithHeaders(): Retrofit =
        build(
            host() + "api/v4/",
            client.newBuilder()
                .addInterceptor { chain ->
                    val request = chain.request().newBuilder()
                    // The map is read on every request, so a header added to the config later is
                    // sent too; header() replaces any header with the same name.
                    apiClientConfig.getHeadersMap().forEach { (name, value) -> request.header(name, value) }
                    chain.proceed(request.build())
                }
                .build(),
        )
}
