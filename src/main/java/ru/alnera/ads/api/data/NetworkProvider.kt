package ru.alnera.ads.api.data

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The HTTP stack of the ads layer: one OkHttp client, one Moshi and a Retrofit per host. The host
 * is the app's main domain; the system property backend.url (a local server in tests) replaces it.
 */
internal object NetworkProvider {

    private const val TIMEOUT_SECONDS = 15L
    private const val API_PATH = "api/v4/"

    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build()
    }

    val moshi: Moshi by lazy {
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    }

    private val retrofits = HashMap<String, Retrofit>()

    private fun baseUrl(mainDomain: String): String =
        (System.getProperty("backend.url")?.trimEnd('/')?.plus("/") ?: "https://$mainDomain/") + API_PATH

    /**
     * Synchronized because the HashMap is shared. Each distinct base URL gets one Retrofit, and
     * all of them use the same OkHttp client.
     */
    @Synchronized
    fun getRetrofit(mainDomain: String): Retrofit {
        val baseUrl = baseUrl(mainDomain)
        return retrofits.getOrPut(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .build()
        }
    }
}
