/*
 * Holds the player's remote configuration as Gson fills it from the JSON keys named in each
 * @SerializedName, and turns those raw nullable values into ready-to-use settings. Most private
 * underscore fields are read only through computed getters. These getters convert seconds to
 * milliseconds, fill in defaults for missing keys, map orbit entries through OrbitMapper and parse
 * the source order strings into VideoType values. Every getter recomputes its value on each
 * access, and nothing is cached.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName
import ru.welsavia.channelone.tv1player.api.mappers.OrbitMapper
import ru.welsavia.channelone.tv1player.api.model.Orbit
import ru.welsavia.channelone.tv1player.player.model.VideoType

/**
 * Every constructor field is nullable, so a key missing from the JSON leaves null rather than
 * failing, and the getters below decide what a missing value means.
 */
data class RemoteConfig(
        @SerializedName("timezone_api_url")
        val timeZoneApiUrl: String?,
        @SerializedName("api_version")
        val version: String?,
        @SerializedName("player_title")
        val title: String?, // название плеера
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
        private val _configSourceOrder: List<String>?, // значения "MPDP", "MPD", "HLS", порядок их проверки и подстановки ссылок для воспроизведения
        @SerializedName("one_url_play_tries")
        private val _oneUrlPlayTries: Int?, // количество попыток проигрывать одну ссылку перед сменой ссылки
        @SerializedName("restrictions_api_url")
        private val _restrictionsApiUrl: String?,
        @SerializedName("restrictions_api_urls")
        private val _restrictionsApiUrls: List<String>?,
        @SerializedName("restrictions_replacement_url")
        private val _restrictionsReplacementUrl: String?,
        @SerializedName("restrictions_period_sec")
        private val _restrictionsRefreshPeriodSec: Int?,
        @SerializedName("whoami_urls")
        val proxyTypeIpList: List<String>?,  // список ссылок whoami
        @SerializedName("min_buffer_sec")
        private val _minBufferSec: Int?,
        @SerializedName("max_buffer_sec")
        private val _maxBufferSec: Int?,
        @SerializedName("buffer_for_playback_sec")
        private val _maxBufferForPlayback: Int?,
        @SerializedName("buffer_for_playback_after_rebuffer_sec")
        private val _bufferForPlaybackAfterRebuffer: Int?,
        @SerializedName("epg_api_url")
        private val _epgUrl: String?,
        @SerializedName("enable_tns_heartbeat_during_ads")
        private val _enableTnsHeartbeatDuringAds: Boolean?,
        @SerializedName("timezone")
        val defaultTimezone: String?,
        @SerializedName("midroll_on_start_timeout_sec")
        val _midRollOnStartTimeoutSec: Int?,
        @SerializedName("caf_sender")
        val cafSender: CafSender?,
        @SerializedName("ads_api_objects")
        val adObjectsEntry: AdObjectsEntry?
) {
        // The result is true only for a version starting with "1.", so "1.4" gives true and "2.0"
        // gives false; a null version compares null == true and gives false.
        val isActual: Boolean
                get() = version?.startsWith("1.") == true

        // A missing value becomes 0 ms rather than null, so 15 gives 15000 but an absent key gives
        // 0. connectTimeout, readTimeout and pauseRollDelay follow the same rule.
        val scheduleRefreshPeriod: Int
                get() = (_scheduleRefreshPeriodSec ?: 0) * 1000

        val connectTimeout: Int
                get() = (_connectTimeoutSec ?: 0) * 1000

        val readTimeout: Int
                get() = (_readTimeoutSec ?: 0) * 1000

        val isAdSendCookies: Boolean
                get() = _adSendCookies ?: false

        val isShowDebugInfo: Boolean
                get() = _showDebugInfo ?: false

        // When the key is absent each URL gets one play attempt before the player moves to the
        // next URL.
        val maxTriesForOneUrl: Int
                get() = _oneUrlPlayTries ?: 1

        val restrictionsApiUrl: String
                get() = _restrictionsApiUrl ?: ""

        val restrictionsApiUrls: List<String>
                get() = _restrictionsApiUrls ?: listOf()

        // The value is widened to Long before multiplying, so 30 gives 30000L. A missing key falls
        // back to 60000L, one minute.
        val restrictionsRefreshPeriod: Long
                get() = _restrictionsRefreshPeriodSec?.toLong()?.times(1000) ?: 60000L

        val restrictionsReplacementUrl: String
                get() = _restrictionsReplacementUrl ?: ""

        // The result is in milliseconds, e.g. 20 gives 20000; null stays null so the caller can
        // keep its own default instead of getting 0.
        val minBufferMs: Int?
                get() = _minBufferSec?.times(1000)

        // Like minBufferMs, a missing key stays null, so 50 gives 50000 and absent gives null. The
        // two playback buffer getters below behave the same way.
        val maxBufferMs: Int?
                get() = _maxBufferSec?.times(1000)

        val bufferForPlayback: Int?
                get() = _maxBufferForPlayback?.times(1000)

        val bufferForPlaybackAfterRebuffer: Int?
                get() = _bufferForPlaybackAfterRebuffer?.times(1000)

        val isUsingAdInjections: Boolean
                get() = _usingAdInjections ?: false

        val epgUrl: String
                get() = _epgUrl ?: ""

        // filterNotNull drops null list elements that Gson can produce from JSON nulls, and each
        // remaining entry goes through OrbitMapper. A missing key gives an empty ArrayList, so
        // callers never receive null.
        val orbits: List<Orbit>
                get() = _orbits?.filterNotNull()?.map {
                        OrbitMapper.map(it)
                } ?: arrayListOf()

        val pauseRollDelay: Int
                get() = (pauseRollDelaySec ?: 0) * 1000

        val isEnableTnsHeartbeatDuringAds: Boolean
                get() = _enableTnsHeartbeatDuringAds ?: false

        // Unlike the other timings this one stays in seconds. The default is 30 when the key is
        // absent.
        val midRollOnStartTimeoutSec: Int
                get() = _midRollOnStartTimeoutSec ?: 30

        // A new list is built on each access, in the order MPDP, MPD, then HLS.
        private val defaultSourceOrder: List<VideoType>
                get() = listOf(
                        VideoType.MPDP,
                        VideoType.MPD,
                        VideoType.HLS
                )

        private val sourceOrder: List<VideoType>
                get() {
                        // A null list and an empty list both fall back to the default order, so
                        // the result is never empty.
                        return if (_configSourceOrder.isNullOrEmpty()) {
                                defaultSourceOrder
                        } else _configSourceOrder.map {
                                // Matching ignores case, so "hls" maps to HLS. Any other string,
                                // such as "dash", becomes UNKNOWN in the same position, which
                                // keeps the result the same length as the config list. Duplicates
                                // are kept as they are.
                                when {
                                        it.equals(VideoType.MPDP.name, true) -> VideoType.MPDP
                                        it.equals(VideoType.MPD.name, true)  -> VideoType.MPD
                                        it.equals(VideoType.HLS.name, true)  -> VideoType.HLS
                                        else                                 -> VideoType.UNKNOWN
                                }
                        }
                }

        // srcOrder is the public read path for the private sourceOrder, and each read parses the
        // list again.
        val srcOrder: List<VideoType>
                get() = sourceOrder
}
