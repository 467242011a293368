/*
 * Fetches a remote RUM configuration that maps event names to template URLs along with a heartbeat
 * period, then sends individual events as HTTP GET requests built by filling those templates with
 * playback data. requestRumEvents has to succeed first: eventsMap stays null until then, so
 * replaceParams finds no template and nothing is sent. The configuration fetch and every event
 * send each run in a new coroutine on the IO dispatcher and share the OkHttp client from
 * ValvoroOkHttpClient. Network and parsing failures are caught and logged rather than thrown to
 * the caller.
 */
package tv.alnera.vitrinaevents.rumAnalytics

import android.net.Uri
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import tv.alnera.vitrinaevents.rumAnalytics.data.RumData
import tv.alnera.vitrinaevents.rumAnalytics.data.RumEventsEnum
import tv.alnera.vitrinaevents.rumAnalytics.data.RumParser
import tv.alnera.vitrinaevents.utils.LogD
import tv.alnera.vitrinaevents.utils.closeAll
import tv.alnera.vitrinaevents.valvoroAnalytics.netwoking.okhttp.ValvoroOkHttpClient
import java.io.IOException
import java.util.concurrent.TimeUnit

private const val EMPTY_STRING = ""
private const val RUM_REPORTER = "rum_reporter"

internal class RumAnalyticsReporter {
    private val moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()

    private var okHttpClient: OkHttpClient = ValvoroOkHttpClient.get()

    /**
     * Event key to its list of template URLs, taken from the parsed configuration; only the first
     * URL of each list is used.
     */
    private var eventsMap: Map<String, List<String>>? = null

    /**
     * An empty URL skips the fetch and leaves action uncalled. On success, action runs on the IO
     * coroutine with the heartbeat converted to milliseconds, for example 30 seconds becomes
     * 30000.
     */
    fun requestRumEvents(rumEventsUrl: String, action: (Long) -> Unit) {
        if (rumEventsUrl.isNotEmpty()) {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val call = okHttpClient.newCall(getRequest(rumEventsUrl))
                    call.execute().use { response ->
                        if (response.isSuccessful) {
                            val bodyString = response.body?.string()
                            if (!bodyString.isNullOrEmpty()) {
                                // The reflective Kotlin adapter maps the JSON onto RumParser,
                                // whose result.tracking section holds both the event map and the
                                // heartbeat period.
                                val rumData = moshi.adapter(RumParser::class.java).fromJson(bodyString)
                                if (rumData != null) {
                                    eventsMap = rumData.result.tracking.event
                                    action.invoke(TimeUnit.SECONDS.toMillis(rumData.result.tracking.heartbeatPeriodSec))
                                    LogD.d(RUM_REPORTER, "startRum -> Success")
                                } else {
                                    LogD.e(RUM_REPORTER, "startRum -> rumData == null")
                                }
                            } else {
                                LogD.e(RUM_REPORTER, "startRum -> response.body.isNullOrEmpty()")
                            }
                        } else {
                            LogD.e(RUM_REPORTER, "startRum -> response.isNotSuccessful: ${response.code}")
                        }
                        closeAll(call, response)
                    }
                } catch (e: Exception) {
                    LogD.e(RUM_REPORTER, "startRum -> Error: ${e.message}")
                }
            }
        }
    }

    /**
     * The parameter map is built on the caller's thread, so it captures rumData as it is at call
     * time; the request itself goes out later. Each call launches its own coroutine, so the order
     * in which events are sent is not guaranteed.
     */
    fun replaceParamsAndSendEvent(eventKey: RumEventsEnum, rumData: RumData) {
        LogD.d(RUM_REPORTER, "newEvent -> $eventKey")
        val paramsMap = createParamsMap(rumData)
        CoroutineScope(Dispatchers.IO).launch {
            val uri = replaceParams(eventKey, paramsMap)
            if(uri.isNotEmpty()) {
                sendEvent(uri)
            }
        }
    }

    /**
     * Keys must match the query parameter names used in the server's templates. Non-string values
     * are rendered with string templates, so a bitrate of 2500 becomes "2500".
     */
    private fun createParamsMap(rumData: RumData) : Map<String,String> = mapOf(
        "channel_id"   to rumData.channelData.channelId,
        "epg_id"   to rumData.epgId,
        "mode" to rumData.mode.value,
        "sid"   to rumData.sid,
        "uid"   to rumData.uid,
        "event_ts"   to "${rumData.eventTs}",
        "drm"   to "${rumData.drm}",
        "drm_system_name"   to rumData.drmSystemName,
        "location"   to rumData.location,
        "domain"   to rumData.domain,
        "bitrate"   to "${rumData.bitrate}",
        "user_os"   to rumData.userOs,
        "device_vendor"   to rumData.deviceVendor,
        "device"   to rumData.deviceType,
        "device_model"   to rumData.deviceModel,
        "user_os_ver_major"   to rumData.userOsVerMajor,
        "user_os_ver_minor"   to rumData.userOsVerMinor,
        "user_browser_ver"   to rumData.userBrowserVer,
        "user_browser_ver_major"   to rumData.userBrowserVerMajor,
        "user_browser_ver_minor"   to rumData.userBrowserVerMinor,
        "stream_ts"   to "${rumData.streamTs}",
        "client_timezone_offset_sec"   to "${rumData.clientTimeZoneOffset}",
        "application_id"   to rumData.applicationId,
        "user_browser"   to rumData.userBrowser,
        "user_region_iso3166_2"   to rumData.userRegionISO3166_2,
        "content_sec"   to "${rumData.contentSec}",
        "buffering_sec"   to "${rumData.bufferingSec}",
        "buffering_count"   to "${rumData.bufferingCount}",
        "is_subtitles_mode"   to "${rumData.isSubtitlesMode}",
        "is_fullscreen_mode"   to "${rumData.isFullscreenMode}",
        "is_muted"   to "${rumData.isMuted}",
        "product"   to rumData.product,
        "is_web_player"   to "${rumData.isWebPlayer}",
        "player_id"   to rumData.playerId,
        "valvoro_id"   to rumData.valvoroId,
        "player"   to rumData.player,
        "db"   to rumData.db,
        "init_before_stream_or_ad_request_msec"   to "${rumData.initBeforeStreamOrAdRequestMsec}",
        "stream_or_ad_initial_buffering_msec"   to "${rumData.streamOrAdInitialBufferingMsec}",
        "ts_host"   to rumData.tsHost,
        "pause_sec"   to "${rumData.pauseSec}",
        "error"   to rumData.errorTitle,
        "error_adv"   to rumData.errorAdv,
    )

    // Rebuilds the event's template url, filling its query parameters from paramsMap where available
    private suspend fun replaceParams(eventKey: RumEventsEnum, paramsMap: Map<String, String>): String {
        // A null map, an unknown key or an empty list all lead to an empty result, which makes the
        // caller skip sending.
        val startUrl = eventsMap?.get(eventKey.value)?.firstOrNull()
        if (!startUrl.isNullOrEmpty()) {
            val uri = Uri.parse(startUrl)
            // Only the scheme, authority and path are copied, so any fragment in the template is
            // dropped.
            val newUri = Uri.Builder()
                .scheme(uri.scheme)
                .authority(uri.authority)
                .path(uri.path)

            // Only parameters already present in the template are kept, and extra map entries are
            // ignored. For example, the template ?sid=x&foo=1 with sid=abc in the map yields
            // ?sid=abc&foo=1. Repeated names collapse into one, because queryParameterNames is a
            // set and getQueryParameter returns the first value.
            uri.queryParameterNames.forEach { parameterName ->
                val value = paramsMap[parameterName] ?: uri.getQueryParameter(parameterName)
                newUri.appendQueryParameter(parameterName, value)
            }

            return newUri.build().toString()
        } else {
            LogD.e(RUM_REPORTER, "replaceParams -> url is empty")
        }

        return EMPTY_STRING
    }

    /**
     * The response body is never read; only the status is logged, and the outer catch also covers
     * malformed URLs and network errors.
     */
    private suspend fun sendEvent(uri: String) {
        try {
            val call = okHttpClient.newCall(getRequest(uri))
            call.execute().use { response ->
                try {
                    if (response.isSuccessful) {
                        LogD.d(RUM_REPORTER, "sendEvent -> Success; uri: $uri")
                    } else {
                        LogD.e(RUM_REPORTER, "sendEvent -> isNotSuccessful = ${response.message}; uri: $uri")
                    }
                } catch (e: IOException) {
                    LogD.e(RUM_REPORTER, "startRum -> response failed: ${e.message}")
                }
                closeAll(call, response)
            }
        } catch (e: Exception) {
            LogD.e(RUM_REPORTER, "sendEvent -> Exception = ${e.message}; uri: $uri")
        }
    }

    /**
     * Request.Builder.url throws IllegalArgumentException for an unparsable URL, which the
     * callers' catch blocks handle.
     */
    private fun getRequest(uri: String): Request = Request.Builder().url(uri).build()
}
