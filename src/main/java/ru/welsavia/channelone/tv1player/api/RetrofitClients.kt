package ru.welsavia.channelone.tv1player.api

import android.content.Context
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The base url is a placeholder: every api call receives its full url. */
private const val PLACEHOLDER_BASE_URL = "https://example.com/"

/**
 * A Retrofit client with default timeouts, built once.
 */
object RetrofitSimpleClient {
    /**
     * lazy: built on the first getClient call, then shared by every caller.
     */
    private val simpleClient: Retrofit by lazy {
        Retrofit.Builder()
            .baseUrl(PLACEHOLDER_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @JvmStatic
    fun getClient(): Retrofit = simpleClient
}

/**
 * A Retrofit client with the timeouts of the player configuration, in milliseconds.
 */
object RetrofitOkHttpClient {
    @JvmStatic
    fun getClient(context: Context?, connectTimeout: Long, readTimeout: Long): Retrofit {
        // Each call builds a new client. Example: connectTimeout 5000 gives a five-second connect
        // timeout.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
            .build()
        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl(PLACEHOLDER_BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
