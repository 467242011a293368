/*
 * Holds the player's settings as one mutable object that is created empty through the companion
 * factory and then filled by a single call that copies values from a RemoteConfig. Before that
 * call, fields hold empty strings, empty lists, zeros, false or null. populateWithRemoteConfig
 * substitutes fallbacks for missing timeouts, the schedule period and buffer sizes, and
 * setConfigurationComplete then marks the state COMPLETE; the order of these two calls is up to
 * the caller. Fields with private setters change only through populateWithRemoteConfig, isTv or
 * setConfigurationComplete.
 */
package ru.welsavia.channelone.tv1player.player

import java.util.concurrent.TimeUnit
import ru.welsavia.channelone.tv1player.api.entries.AdObjectsEntry
import ru.welsavia.channelone.tv1player.api.entries.ApiFormat
import ru.welsavia.channelone.tv1player.api.entries.RemoteConfig
import ru.welsavia.channelone.tv1player.api.entries.Tracking
import ru.welsavia.channelone.tv1player.api.model.Orbit
import ru.welsavia.channelone.tv1player.player.model.VideoType

class PlayerConfiguration private constructor() {
    private var _srcOrder: List<VideoType> = emptyList()
    private var _adInjectionScheduleUrls: List<String> = emptyList()
    private var _tracking: Tracking? = null

    var epgUrl: String = ""
        private set

    var isTvPlayer = false
        private set
    var orbits: List<Orbit> = emptyList()
        private set
    var backgroundColor: Int = 0x000000
    var apiFormat: ApiFormat? = null
    var cdnDomain: String? = null
    var isUsingAdInjections = false
    var apiAdUrls: List<String> = emptyList()
        private set
    var apiUrls: List<String> = emptyList()
        private set
    var apiAdUrl: String? = null
    var apiUrl: String? = null
    var adInjectionScheduleUrl: String? = null
    var adfoxGetIdUrl: String? = null
    var adObjectsEntry: AdObjectsEntry? = null
        private set
    var pauseRollDelay = 0
    var videoTitle: String? = null
    var isShowDebugInfo = false
        private set
    var isAdSendCookies = false
    var apiSecureUrl: String
    var isLogoVisible = true
    var isProgressBarVisible = true
    var userAgent: String
    var isPlayAfterInit = true
    var isCloseActivityWhenNegative = true
    var defaultTimezone: String? = null
        private set
    var clientSelectedTimezone: String? = null
    var timezoneApiUrl: String? = null
        private set
    var isEnableTnsHeartbeatDuringAds = false
        private set
    var restrictionsApiUrls: List<String> = emptyList()
        private set
    var restrictionsApiUrl: String
        private set
    var restrictionsReplacementUrl: String
        private set
    var restrictionsRefreshPeriod: Long = 0
        private set
    /**
     * The four buffer sizes are 0 on a fresh object but become -1 after population when the remote
     * data omits them, so a caller can tell "not populated" from "not provided".
     */
    var maxBufferMs = 0
        private set
    var minBufferMs = 0
        private set
    var bufferForPlaybackMs = 0
        private set
    var bufferAfterRebufferMs = 0
        private set
    var proxyTypeIpList: List<String> = emptyList()
        private set
    var scheduleRefreshPeriod = 0
    var midrollOnStartTimeout: Long = 0
        private set
    var connectTimeout = 0
    var readTimeout = 0
    var oneUrlMaxTries = 0
    var hlsSessionUrl: String? = null
    var hlsSessionUrls: List<String> = emptyList()
        private set
    var resAdControls = 0
    var resLiveStreamControls = 0

    var isPlayingInBackground = false

    /** Whether a click on an ad pauses it while the browser is open. */
    var adClickAutoPause = false

    var configurationState: ConfigurationState = ConfigurationState.IN_PROGRESS
        private set

    /**
     * These non-null strings have no initializer, so they start empty here;
     * populateWithRemoteConfig later overwrites all four.
     */
    init {
        apiSecureUrl = ""
        userAgent = ""
        restrictionsApiUrl = ""
        restrictionsReplacementUrl = ""
    }

    /**
     * isTvPlayer has a private setter, so this method is the only way callers can change it.
     */
    fun isTv(tvPlayer: Boolean) {
        isTvPlayer = tvPlayer
    }

    /**
     * Overwrites the configuration in one pass. Nullable remote strings and lists become empty
     * values here, so apiUrls, apiAdUrls, hlsSessionUrls and proxyTypeIpList can be read without
     * null checks.
     */
    fun populateWithRemoteConfig(remoteConfig: RemoteConfig) {
        userAgent = remoteConfig.userAgent ?: ""
        isAdSendCookies = remoteConfig.isAdSendCookies
        adfoxGetIdUrl = remoteConfig.adfoxGetIdUrl
        orbits = remoteConfig.orbits
        videoTitle = remoteConfig.title
        apiUrl = remoteConfig.apiUrl
        apiUrls = remoteConfig.apiUrls ?: ArrayList()
        apiAdUrl = remoteConfig.apiAdUrl
        apiAdUrls = remoteConfig.apiAdUrls ?: ArrayList()

        adObjectsEntry = remoteConfig.adObjectsEntry
        hlsSessionUrl = remoteConfig.hlsSessionUrl
        hlsSessionUrls = remoteConfig.hlsSessionUrls ?: ArrayList()
        apiFormat = remoteConfig.apiFormat
        apiSecureUrl = remoteConfig.apiSecureUrl ?: ""
        pauseRollDelay = remoteConfig.pauseRollDelay
        isUsingAdInjections = remoteConfig.isUsingAdInjections
        // The remote value is in seconds and is stored in milliseconds; for example, 5 becomes
        // 5000.
        midrollOnStartTimeout =
            TimeUnit.SECONDS.toMillis(remoteConfig.midRollOnStartTimeoutSec.toLong())

        // The injection fields are set only when injections are on; otherwise they keep their
        // earlier values, which are null, empty or 0 on a fresh object. A remote period of 0
        // counts as unset and becomes 20000, while any other value is kept as given.
        if (isUsingAdInjections) {
            adInjectionScheduleUrl = remoteConfig.adInjectionScheduleUrl
            _adInjectionScheduleUrls = remoteConfig.adInjectionScheduleUrls ?: ArrayList()
            scheduleRefreshPeriod = if (remoteConfig.scheduleRefreshPeriod != 0) remoteConfig.scheduleRefreshPeriod else 20000
        }

        // Zero counts as unset here as well: a connect timeout of 0 becomes 10000 and a read
        // timeout of 0 becomes 15000, and any non-zero value passes through unchanged.
        connectTimeout = if (remoteConfig.connectTimeout != 0) remoteConfig.connectTimeout else 10000
        readTimeout = if (remoteConfig.readTimeout != 0) remoteConfig.readTimeout else 15000
        isShowDebugInfo = remoteConfig.isShowDebugInfo
        _tracking = remoteConfig.tracking
        _srcOrder = remoteConfig.srcOrder
        oneUrlMaxTries = remoteConfig.maxTriesForOneUrl
        restrictionsApiUrl = remoteConfig.restrictionsApiUrl
        restrictionsApiUrls = remoteConfig.restrictionsApiUrls
        restrictionsReplacementUrl = remoteConfig.restrictionsReplacementUrl
        restrictionsRefreshPeriod = remoteConfig.restrictionsRefreshPeriod
        proxyTypeIpList = remoteConfig.proxyTypeIpList ?: emptyList()
        minBufferMs = remoteConfig.minBufferMs ?: -1
        maxBufferMs = remoteConfig.maxBufferMs ?: -1
        bufferForPlaybackMs = remoteConfig.bufferForPlayback ?: -1
        bufferAfterRebufferMs = remoteConfig.bufferForPlaybackAfterRebuffer ?: -1
        isEnableTnsHeartbeatDuringAds = remoteConfig.isEnableTnsHeartbeatDuringAds

        timezoneApiUrl = remoteConfig.timeZoneApiUrl
        defaultTimezone = remoteConfig.defaultTimezone
        epgUrl = remoteConfig.epgUrl
    }

    /**
     * The transition is one way, because nothing in this class sets the state back to IN_PROGRESS.
     */
    fun setConfigurationComplete() {
        configurationState = ConfigurationState.COMPLETE
    }

    fun getTracking(): Tracking? {
        return _tracking
    }

    fun getSrcOrder(): List<VideoType> {
        return _srcOrder
    }

    /**
     * Replaces the order taken from the remote config; a later populateWithRemoteConfig call
     * overwrites it again.
     */
    fun setSrcOrder(srcOrder: List<VideoType>) {
        _srcOrder = srcOrder
    }

    /**
     * Stays empty unless isUsingAdInjections was true during population.
     */
    fun getAdInjectionScheduleUrls(): List<String> {
        return _adInjectionScheduleUrls
    }

    enum class ConfigurationState {
        IN_PROGRESS, COMPLETE
    }

    companion object {
        /**
         * This is the only way to get an instance, because the constructor is private; each call
         * returns a new, unpopulated object in the IN_PROGRESS state.
         */
        fun createConfiguration(): PlayerConfiguration {
            return PlayerConfiguration()
        }
    }
}
