/*
 * Builds a new Retrofit instance on every invocation, with a Gson converter, a fixed base URL and
 * its own OkHttp client. The dispatcher's request limit therefore applies to each returned
 * instance, not across all of them.
 */
package ru.welsavia.channelone.tv1player.api

import okhttp3.Dispatcher
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object RetrofitClientFactory : () -> Retrofit {
    override fun invoke(): Retrofit {
        // Limits the number of simultaneous requests
        val okHttpDispatcher = Dispatcher().apply {
            maxRequests = 5
        }

        val okHttpClient = OkHttpClient.Builder()
            .dispatcher(okHttpDispatcher)
            .build()

        return Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://example.com/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
