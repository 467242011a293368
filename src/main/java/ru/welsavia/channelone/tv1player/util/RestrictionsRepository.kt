/*
 * Fetches restrictions from a list of URLs, one URL per call, rotating through the list.
 * restrictionsResult() returns the response only when it succeeds and carries
 * restrictionApiModels; in every other case it returns null. A response without models, or any
 * exception, moves actualIndex to the next URL, wrapping to the first. An HTTP error response
 * keeps the same URL for the next call. Failures are reported to the SecondaryApiErrorListener
 * with status codes, TIMEOUT_GATEWAY or HOST_NOT_FOUND, or as parse errors. The request is
 * synchronous, because execute() blocks the caller.
 */
package ru.welsavia.channelone.tv1player.util

import com.google.gson.stream.MalformedJsonException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.Response
import retrofit2.Retrofit
import ru.welsavia.channelone.tv1player.api.RestrictionsScheduleApi
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.entries.RestrictionsResult

class RestrictionsRepository private constructor(
    private val restrictionsScheduleApi: RestrictionsScheduleApi,
    private val restrictionsApiUrls: List<String>,
    private val secondaryApiErrorListener: SecondaryApiErrorListener,
) {

    /**
     * Index of the URL used by the next call. switchActualIndex wraps it, so it stays within 0 to
     * size-1.
     */
    private var actualIndex: Int = 0

    companion object {

        fun createInstance(
            retrofit: Retrofit,
            restrictionsApiUrls: List<String>,
            secondaryApiErrorListener: SecondaryApiErrorListener,
        ): RestrictionsRepository {
            val adInjectionScheduleApi = retrofit.create(RestrictionsScheduleApi::class.java)
            return RestrictionsRepository(
                restrictionsScheduleApi = adInjectionScheduleApi,
                restrictionsApiUrls = restrictionsApiUrls,
                secondaryApiErrorListener = secondaryApiErrorListener,
            )
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun restrictionsResult(): RestrictionsResult? {
        // With no URLs, no request is made.
        if (restrictionsApiUrls.isEmpty())
            return null

        // Only this one URL is tried per call. For example, with three URLs and index 2, a failure
        // makes the next call use index 0.
        val url = restrictionsApiUrls[actualIndex]

        try {
            val response: Response<RestrictionsResult> = restrictionsScheduleApi.getRestrictionsSchedule(url).execute()
            if (response.isSuccessful) {
                val result = response.body()
                // A 2xx reply with a null body or null models is treated as unusable, and the next
                // URL is used.
                if (result?.restrictionApiModels != null) {
                    return result
                } else {
                    Loggi.d("RESTRICTION response is not correct. Switch to next")
                    switchActualIndex()
                }
            } else {
                Loggi.e("Response with http error code", url)
                // The status code is reported, but the index is not switched, so the next call
                // retries this same URL.
                secondaryApiErrorListener.onRequestHttpErrorCode(
                    httpErrorCode = response.code(),
                    apiUrl = url,
                    e = HttpRequestException(response.code())
                )
            }
        } catch (error: Exception) {
            // Parse errors, timeouts and unknown hosts become listener callbacks; any other
            // exception is only logged.
            when (error) {
                is MalformedJsonException -> {
                    val message = "Cant parse json. ${error.message}"
                    Loggi.e(message, error)
                    secondaryApiErrorListener.onParseResponseError(url, error)
                }
                is SocketTimeoutException -> {
                    Loggi.e("Response with http error code", url)
                    secondaryApiErrorListener.onRequestHttpErrorCode(
                        httpErrorCode = TIMEOUT_GATEWAY,
                        apiUrl = url,
                        e = HttpRequestException(TIMEOUT_GATEWAY),
                    )
                }
                is UnknownHostException -> {
                    Loggi.e("Response with http error code", url)
                    secondaryApiErrorListener.onRequestHttpErrorCode(
                        httpErrorCode = HOST_NOT_FOUND,
                        apiUrl = url,
                        e = HttpRequestException(HOST_NOT_FOUND),
                    )
                }
                else -> {
                    Loggi.e("RESTRICTIONS_API_ERROR: cant get restrictionApiModels schedule", error)
                }
            }
            // Runs after every exception branch, so any thrown error moves to the next URL.
            switchActualIndex()
        }

        // Null means no usable restrictions were obtained in this call.
        return null
    }

    private fun switchActualIndex() {
        // For size 3 the index goes 0, 1, 2, 0. For size 1 it stays 0.
        if (actualIndex < restrictionsApiUrls.size - 1) actualIndex++
        else actualIndex = 0
    }
}
