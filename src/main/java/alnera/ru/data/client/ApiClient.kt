package alnera.ru.data.client

import android.content.Context
import android.webkit.WebSettings
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit for the IPTV API of this data layer: v4 (config, playlist, channel, epg, ...) at URL,
 * the info host at INFO_URL. The headers go with each call (getHeaderMap).
 */
class ApiClient {

    enum class BaseUrl(val url: () -> String) {
        MAIN({ URL }),
        INFO({ INFO_URL.trimEnd('/') + "/" }),
    }

    fun getRetrofit(baseUrl: BaseUrl = BaseUrl.MAIN): Retrofit {
        val client = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT, TimeUnit.SECONDS)
            .callTimeout(CALL_TIMEOUT, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl.url())
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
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
