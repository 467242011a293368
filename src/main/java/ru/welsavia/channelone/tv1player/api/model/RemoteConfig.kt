/*
 * Holds the remote player configuration that Gson fills from JSON. Each field is bound to a
 * snake_case key through @SerializedName and is nullable, so any key may be missing. Many raw
 * values are private and are read only through computed properties. These properties supply
 * defaults, turn seconds into milliseconds, or map strings to enums. Every getter recomputes its
 * value on each read and nothing is cached, so orbits and srcOrder are rebuilt on every access.
 */
package ru.welsavia.channelone.tv1player.api.model

import com.google.gson.annotations.SerializedName
import alnera.ru.ctv.Advert.UniversalAds.AdsSdkType
import ru.welsavia.channelone.tv1player.api.entries.ApiFormat
import ru.welsavia.channelone.tv1player.api.entries.OrbitApiModel
import ru.welsavia.channelone.tv1player.api.entries.Tracking
import ru.welsavia.channelone.tv1player.api.mappers.OrbitMapper
import ru.welsavia.channelone.tv1player.player.model.VideoType

@Suppress("unused", "MemberVisibilityCanBePrivate")
data class RemoteConfig(
    @SerializedName("timezone_api_url")
    val timeZoneApiUrl: String?,
    @SerializedName("api_version")
    val version: String?,
    @SerializedName("player_title")
    val title: String?,
    @SerializedName("streams_api_url")
    val apiUrl: String?,
    @SerializedName("streams_api_urls")
    val apiUrls: List<String>?,
    @SerializedName("ads_api_url")
    val apiAdUrl: String?,
    @SerializedName("ads_api_urls")
    val apiAdUrls: List<String>?,
    @SerializedName("hls_session_url")
    val hlsSessionUrl: String?,
    @SerializedName("hls_session_urls")
    val hlsSessionUrls: List<String>?,
    @SerializedName("streams_api_format")
    val apiFormat: ApiFormat?,
    @SerializedName("pauseroll_delay_sec")
    val pauseRollDelaySec: Int?,
    @SerializedName("drm_license_server_url")
    val apiSecureUrl: String?,
    @SerializedName("enable_ad_injections")
    private val _usingAdInjections: Boolean?,
    @SerializedName("ad_injections_url")
    val adInjectionScheduleUrl: String?,
    @SerializedName("ad_injections_urls")
    val adInjectionScheduleUrls: List<String>?,
    @SerializedName("orbits")
    private val _orbits: List<OrbitApiModel>?,
    @SerializedName("ad_injections_refresh_sec")
    private val _scheduleRefreshPeriodSec: Int?,
    @SerializedName("auto_playback_after_resume")
    private val _autoPlaybackAfterResume: Boolean?,
    @SerializedName("connect_timeout_sec")
    private val _connectTimeoutSec: Int?,
    @SerializedName("read_timeout_sec")
    private val _readTimeoutSec: Int?,
    @SerializedName("ad_send_cookies")
    private val _adSendCookies: Boolean?,
    @SerializedName("adfox_getid_url")
    val adfoxGetIdUrl: String?,
    @SerializedName("net_useragent")
    val userAgent: String?,
    @SerializedName("show_debug_info")
    private val _showDebugInfo: Boolean?,
    @SerializedName("tracking")
    val tracking: Tracking?,
    @SerializedName("src_order")
    private val _configSourceOrder: List<String>?,
    @SerializedName("one_url_play_tries")
    private val _oneUrlPlayTries: Int?,
    @SerializedName("restrictions_api_url")
    private val _restrictionsApiUrl: String?,
    @SerializedName("restrictions_api_urls")
    private val _restrictionsApiUrls: List<String>?,
    @SerializedName("restrictions_replacement_url")
    private val _restrictionsReplacementUrl: String?,
    @SerializedName("restrictions_period_sec")
    private val _restrictionsRefreshPeriodSec: Int?,
    @SerializedName("whoami_urls")
    val proxyTypeIpList: List<String>?,
    @SerializedName("cache_stream_sec")
    private val _cacheTimeStreamSec: Int?,
    @SerializedName("ads_engine")
    private val _adsEngine: String?,
    @SerializedName("epg_api_url")
    private val _epgUrl: String?,
    @SerializedName("enable_tns_heartbeat_during_ads")
    private val _enableTnsHeartbeatDuringAds: Boolean?,
    @SerializedName("timezone")
    val defaultTimezone: String?
) {

    // Seconds become milliseconds, and a missing value gives 0; for example 5 gives 5000.
    // scheduleRefreshPeriod, connectTimeout and readTimeout below follow the same rule.
    val pauseRollDelay: Int
        get() = pauseRollDelaySec?.let { it * 1000 } ?: 0

    val scheduleRefreshPeriod: Int
        get() = _scheduleRefreshPeriodSec?.let { it * 1000 } ?: 0

    // filterNotNull drops null elements that Gson can place in the list despite the non-null
    // element type. Each read maps the list again into new Orbit objects, and a missing key yields
    // an empty list.
    val orbits: List<Orbit>
        get() = _orbits?.filterNotNull()?.map(OrbitMapper::map) ?: ArrayList()

    val connectTimeout: Int
        get() = _connectTimeoutSec?.let { it * 1000 } ?: 0

    val readTimeout: Int
        get() = _readTimeoutSec?.let { it * 1000 } ?: 0

    // Delegates to getAdsType, so the string is matched again on every read.
    val adsEngine: AdsSdkType
        get() = getAdsType()

    val srcOrder: List<VideoType>
        get() = getSourceOrder()

    // Defaults to 1 try when the key is absent; the value is not clamped, so 0 or a negative
    // number passes through unchanged.
    val maxTriesForOneUrl: Int
        get() = _oneUrlPlayTries ?: 1

    // Unlike the timeouts above, this stays null when the key is absent, so callers must handle
    // null as well as a millisecond value; for example 30 gives 30000.
    val cacheTimeStream: Int?
        get() = _cacheTimeStreamSec?.let { it * 1000 }

    // A missing URL becomes an empty string rather than null; the restrictions URLs below follow
    // the same convention.
    val epgUrl: String
        get() = _epgUrl ?: ""

    /**
     * Default period of refresh for restrictions = 60 sec
     */
    val restrictionsRefreshPeriod: Long
        get() = _restrictionsRefreshPeriodSec?.let { it * 1000L } ?: 60_000L

    val restrictionsApiUrl: String
        get() = _restrictionsApiUrl ?: ""

    val restrictionsApiUrls: List<String>
        get() = _restrictionsApiUrls ?: emptyList()

    val restrictionsReplacementUrl: String
        get() = _restrictionsReplacementUrl ?: ""

    // All Boolean flags here and below read as false when their key is missing.
    val isUsingAdInjections: Boolean
        get() = _usingAdInjections ?: false

    // Only versions whose text begins with "1." count as actual: "1.4" is true, while "10.2",
    // "2.0" and a missing version are false.
    val isActual: Boolean
        get() = version?.startsWith("1.") ?: false

    val isAdSendCookies: Boolean
        get() = _adSendCookies ?: false

    val isAutoPlaybackAfterResume: Boolean
        get() = _autoPlaybackAfterResume ?: false

    val isEnableTnsHeartbeatDuringAds: Boolean
        get() = _enableTnsHeartbeatDuringAds ?: false

    val isShowDebugInfo: Boolean
        get() = _showDebugInfo ?: false

    private fun getAdsType(): AdsSdkType {
        // Matching is exact and case-sensitive, so "Modern" or a missing engine falls through to
        // the legacy SDK, just as "legacy" does.
        return when (_adsEngine) {
            "modern" -> AdsSdkType.ADS_MODERN
            "legacy" -> AdsSdkType.ADS_LEGACY
            else -> AdsSdkType.ADS_LEGACY
        }
    }

    // Used whenever src_order is null or an empty list.
    private fun getDefaultSourceOrder(): List<VideoType> = listOf(
        VideoType.MPDP,
        VideoType.MPD,
        VideoType.HLS
    )

    // Each configured entry is matched against the enum names, ignoring case. Unrecognised entries
    // become UNKNOWN instead of being dropped, and duplicates are kept. For example ["hls", "foo",
    // "HLS"] gives [HLS, UNKNOWN, HLS].
    private fun getSourceOrder(): List<VideoType> {
        return if (_configSourceOrder.isNullOrEmpty()) {
            getDefaultSourceOrder()
        } else {
            _configSourceOrder.map {
                when {
                    it.equals(VideoType.MPDP.name, true) -> VideoType.MPDP
                    it.equals(VideoType.MPD.name, true) -> VideoType.MPD
                    it.equals(VideoType.HLS.name, true) -> VideoType.HLS
                    else -> VideoType.UNKNOWN
                }
            }
        }
    }

}
