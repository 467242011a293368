/*
 * Sends viewing heartbeat events as HTTP GET requests built from a configured URL template. Call
 * setEventsUrl first: with no URL or an empty one, each heartbeat is logged as an error and
 * dropped. sendHeartbeat maps the event data to query keys, fills those values into the template's
 * query, and sends the request from a background IO coroutine. Failures are only logged.
 */
package tv.alnera.vitrinaevents.mediaHillsAnalytics

import android.net.Uri
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.alnera.vitrinaevents.utils.LogD
import tv.alnera.vitrinaevents.valvoroAnalytics.netwoking.okhttp.ValvoroOkHttpClient

private const val MEDIA_HILLS_REPORTER_TAG = "valvoroEventsMHR"

class MediaHillsAnalyticsReporter {

    internal val okHttpClient: OkHttpClient = ValvoroOkHttpClient.get()

    /**
     * SupervisorJob stops one failed heartbeat coroutine from cancelling the scope, so later
     * heartbeats still launch.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * Null until setEventsUrl runs. It is read when each heartbeat is built, so a change affects
     * heartbeats not yet processed.
     */
    private var eventsUrl: String? = null

    fun setEventsUrl(eventsUrl: String) {
        LogD.d(
            MEDIA_HILLS_REPORTER_TAG,
            "set event url: ${if (eventsUrl.isEmpty()) "empty url" else eventsUrl}",
        )
        this@MediaHillsAnalyticsReporter.eventsUrl = eventsUrl
    }

    fun sendHeartbeat(eventData: MediaHillsData) {
        LogD.d(MEDIA_HILLS_REPORTER_TAG, "New heartbeat event to send")
        scope.launch {
            val paramsMap = createParamsMap(eventData)
            val eventUrl = replaceParams(paramsMap)
            // An empty string is replaceParams' failure signal, so no request is made for a
            // missing or unparseable URL.
            if (eventUrl.isNotEmpty()) {
                sendEvent(eventUrl)
            }
        }
    }

    /**
     * Keys must match query names in the events URL; entries whose key the URL lacks are ignored.
     */
    private fun createParamsMap(eventData: MediaHillsData): Map<String, String> {
        return mapOf(
            "mh_user_id" to eventData.mhUserId,
            "mh_app" to eventData.mhApp,
            "dtype" to eventData.dtype,
            "tv_channel" to eventData.tvChannel,
            "hb" to eventData.hb,
            "vod_name" to eventData.vodName,
            "vod_ganre" to eventData.vodGanre,
            "vod_year" to eventData.vodYear,
            "location_id" to eventData.locationId,
            "track" to eventData.track,
        )
    }

    // Rebuilds the events URL, filling its query parameters with the event's values where known
    private fun replaceParams(paramsMap: Map<String, String>): String {
        eventsUrl?.takeIf { it.isNotEmpty() }?.let { eventsUrl ->
            try {
                val uri = Uri.parse(eventsUrl)
                val scheme = uri.scheme ?: return ""
                val authority = uri.authority ?: return ""

                val builder = Uri.Builder()
                    .scheme(scheme)
                    .authority(authority)
                    .path(uri.path)

                // Only names already in the URL are written; a repeated name appears once, with
                // its first value. For example, template ?hb=0&x=1 with hb "30" becomes
                // ?hb=30&x=1.
                uri.queryParameterNames.forEach { key ->
                    val value = paramsMap[key] ?: uri.getQueryParameter(key)
                    builder.appendQueryParameter(key, value)
                }

                return builder.build().toString()
            } catch (e: Exception) {
                LogD.e(
                    MEDIA_HILLS_REPORTER_TAG,
                    "Replace params error: ${e.message}"
                )
                return ""
            }
        }

        LogD.e(MEDIA_HILLS_REPORTER_TAG, "Replace event params error: url is empty")
        return ""
    }

    /**
     * Runs the blocking OkHttp call on IO. `use` closes the response, and exceptions are logged
     * and swallowed, so a failed heartbeat is never retried.
     */
    private suspend fun sendEvent(url: String) = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder().url(url).build()
            okHttpClient.newCall(request).execute().use { response ->
                LogD.d(
                    MEDIA_HILLS_REPORTER_TAG,
                    "Send event ${if (response.isSuccessful) "success" else "not success"} url: $url"
                )
            }
        } catch (e: Exception) {
            LogD.d(MEDIA_HILLS_REPORTER_TAG, "Send event exception: ${e.message} url: $url")
        }
    }
}
