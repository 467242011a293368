/*
 * Fetches the player page address from the backend and hands it to a callback, with null standing
 * for any failure. load builds a GET request from baseUrl, the page-url path and the SDK version
 * as a query parameter, then runs it asynchronously on the given OkHttp client. The response goes
 * through parse, which decodes the JSON envelope with the Moshi adapter built once per instance.
 * The callback runs on the calling thread when the URL is invalid, and on an OkHttp dispatcher
 * thread otherwise.
 */
package com.ralvofen.rmpvast.internal.pageurl

import com.ralvofen.rmpvast.internal.utils.RmpLogger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * HTTP-клиент эндпоинта, возвращающего адрес страницы проигрывателя.
 *
 * Результат отдаётся в колбэк; при любой ошибке — null.
 */

internal class RmpPageUrlRemoteSource(
    private val client: OkHttpClient,
    private val baseUrl: String
) {

    /**
     * The parameterized type lets Moshi decode the generic envelope together with its data
     * payload.
     */
    private val adapter: JsonAdapter<RmpBaseResponse<RmpPageUrlData>> = Moshi.Builder()
        .addLast(KotlinJsonAdapterFactory())
        .build()
        .adapter(
            Types.newParameterizedType(
                RmpBaseResponse::class.java,
                RmpPageUrlData::class.java
            )
        )

    fun load(onResult: (String?) -> Unit) {
        // Any null step (an unparseable baseUrl) leaves url null; addPathSegments splits the path
        // on slashes.
        val url = baseUrl.toHttpUrlOrNull()
            ?.newBuilder()
            ?.addPathSegments(PAGE_URL_PATH)
            ?.addQueryParameter(PAGE_URL_QUERY_SDK_VERSION, RMP_SDK_VERSION.toString())
            ?.build()

        if (url == null) {
            RmpLogger.e("page url: некорректный baseUrl: $baseUrl")
            onResult(null)
            return
        }

        client.newCall(Request.Builder().url(url).get().build())
            .enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    RmpLogger.e("page url: сетевая ошибка", e)
                    onResult(null)
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response on both branches before the callback runs.
                    val result = response.use {
                        if (!it.isSuccessful) {
                            RmpLogger.e("page url: ответ ${it.code}")
                            null
                        } else {
                            // The body is read here, outside parse's try block.
                            parse(it.body?.string())
                        }
                    }
                    onResult(result)
                }
            })
    }

    private fun parse(body: String?): String? {
        // A null, empty or whitespace-only body gives null without touching the adapter.
        if (body.isNullOrBlank()) return null
        return try {
            // fromJson returns null for a literal JSON null.
            val response = adapter.fromJson(body) ?: return null
            if (!response.success) {
                RmpLogger.e(
                    "page url: success=false, " +
                            "message=${response.message}, errors=${response.errors}"
                )
                return null
            }
            // A blank address counts as missing.
            response.data
                ?.rmpPageUrl
                ?.takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            // Catches malformed JSON and Moshi failures such as missing required fields.
            RmpLogger.e("page url: не разобрали ответ", e)
            null
        }
    }
}
