package alnera.ru.data.client

import android.content.Context
import android.webkit.WebSettings
import java.util.concurrent.TimeUnit
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

import alnera.ru.domain.PresetsRepository

/**
 * Retrofit for the IPTV API of this data layer: v4 (config, playlist, channel, epg, ...) at the
 * main domain (URL where none is given), the info host at INFO_URL. The headers go with each call
 * (getHeaderMap).
 */
class ApiClient(
    private val presetsRepository: PresetsRepository? = null,
    private val mainDomain: String? = null,
) {

    enum class BaseUrl {
        MAIN,
        INFO,
    }

    private fun mainUrl(): String = when {
        System.getProperty("backend.url") != null || mainDomain == null -> URL
        else -> "https://$mainDomain/api/v4/"
    }

    fun getRetrofit(baseUrl: BaseUrl = BaseUrl.MAIN): Retrofit {
        val client = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .callTimeout(CALL_TIMEOUT, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(if (baseUrl == BaseUrl.INFO) INFO_URL.trimEnd('/') + "/" else mainUrl())
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build()
    }

    companion object {
        @JvmStatic
        fun getHeaderMap(xlHdAgent: String, userAgent: String): Map<String, String> = mapOf(
            "User-Agent" to userAgent,
            "X-LHD-Agent" to xlHdAgent,
        )

        /**
         * The WebView's user agent where a WebView is present, else the system's http.agent.
         */
        @JvmStatic
        fun getDefaultUserAgent(context: Context): String = try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            System.getProperty("http.agent") ?: ""
        }
    }
}
