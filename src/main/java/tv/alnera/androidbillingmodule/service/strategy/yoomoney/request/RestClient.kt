/*
 * Builds the Retrofit client for the payment endpoints and the header map those endpoints take.
 * getRetrofit takes the URL scheme from the backend.url system property, logs full request and
 * response bodies, and adds Gson and RxJava2 adapters; getHeaderMap builds the headers for each
 * request.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.request

import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal object RestClient {

    fun getRetrofit(mainDomain: String): Retrofit {
        return Retrofit.Builder()
            .baseUrl("${System.getProperty("backend.url")?.substringBefore("://") ?: "https"}://$mainDomain/")
            .client(
                OkHttpClient.Builder().addInterceptor(
                    HttpLoggingInterceptor { }.apply {
                        level = HttpLoggingInterceptor.Level.BODY
                    }
                ).build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun getHeaderMap(userAgent: String,  xLhdAgent: String, xToken: String?): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["User-Agent"] = userAgent
        map["X-LHD-Agent"] = xLhdAgent
        // X-Token is added only when a token is given.
        xToken?.let {
            map["X-Token"] = it
        }
        map["Cache-Control"] = CacheControl.FORCE_NETWORK.toString()
        return map
    }

}
