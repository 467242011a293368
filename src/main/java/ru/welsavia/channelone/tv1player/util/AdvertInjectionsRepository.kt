/*
 * Fetches the ad injection schedule from one configured URL and returns its entries, or an empty
 * list on every failure path. The request goes through a Retrofit-built AdInjectionScheduleApi,
 * and execute() blocks the calling thread until the request finishes. Failed requests are reported
 * to the SecondaryApiErrorListener. An error response reports its status code, and a JSON parse
 * error is reported as a parse error. A timeout or an unknown host is reported with
 * TIMEOUT_GATEWAY or HOST_NOT_FOUND. Any other exception is only logged. Instances come only from
 * createInstance.
 */
package ru.welsavia.channelone.tv1player.util

import com.google.gson.stream.MalformedJsonException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Response
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.AdInjectionScheduleApi
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.entries.AdInjectSchedule
import ru.welsavia.channelone.tv1player.api.entries.AdInjection

class AdvertInjectionsRepository private constructor(
    private val adInjectionScheduleApi: AdInjectionScheduleApi,
    private val mScheduleUrl: String?,
    private val secondaryApiErrorListener: SecondaryApiErrorListener,
) {

    companion object {

        fun createInstance(
            retrofit: Retrofit,
            adInjectionScheduleUrl: String?,
            secondaryApiErrorListener: SecondaryApiErrorListener,
        ): AdvertInjectionsRepository {
            // The schedule URL is not part of the Retrofit setup and is passed to each request
            // call instead.
            val adInjectionScheduleApi = retrofit.create(AdInjectionScheduleApi::class.java)
            return AdvertInjectionsRepository(
                adInjectionScheduleApi,
                adInjectionScheduleUrl,
                secondaryApiErrorListener,
            )
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun schedule(): List<AdInjection> {
        // A null or empty URL means no schedule is configured, so no request is made.
        if (mScheduleUrl.isNullOrEmpty())
            return ArrayList(0)

        try {
            val response: Response<AdInjectSchedule> = adInjectionScheduleApi.getAdInjectionSchedule(mScheduleUrl).execute()

            if (response.isSuccessful)
                // A 2xx reply with a missing body or missing list still yields an empty list, so
                // callers never get null.
                return response.body()?.adInjections ?: ArrayList(0)
            else {
                Loggi.e("Response with http error code", mScheduleUrl)
                // The listener gets the real status code, and control falls through to the empty
                // return at the end.
                secondaryApiErrorListener.onRequestHttpErrorCode(
                    httpErrorCode = response.code(),
                    apiUrl = mScheduleUrl,
                    e = HttpRequestException(response.code())
                )
            }
        } catch (error: Exception) {
            // Each listed exception is turned into a listener callback; any other exception is
            // only logged.
            when (error) {
                is MalformedJsonException -> {
                    val message = "Cant parse json. ${error.message}"
                    Loggi.e(message, error)
                    secondaryApiErrorListener.onParseResponseError(mScheduleUrl, error)
                }
                is SocketTimeoutException -> {
                    Loggi.e("Response with http error code", mScheduleUrl)
                    // A timeout is reported like a status code, using TIMEOUT_GATEWAY, so
                    // listeners can handle it the same way.
                    secondaryApiErrorListener.onRequestHttpErrorCode(
                        httpErrorCode = TIMEOUT_GATEWAY,
                        apiUrl = mScheduleUrl,
                        e = HttpRequestException(TIMEOUT_GATEWAY),
                    )
                }
                is UnknownHostException -> {
                    Loggi.e("Response with http error code", mScheduleUrl)
                    secondaryApiErrorListener.onRequestHttpErrorCode(
                        httpErrorCode = HOST_NOT_FOUND,
                        apiUrl = mScheduleUrl,
                        e = HttpRequestException(HOST_NOT_FOUND),
                    )
                }
                else -> {
                    Loggi.e("Cant get ad inject schedule", error)
                }
            }
        }

        // Reached after any reported or logged failure.
        return ArrayList(0)
    }
}
