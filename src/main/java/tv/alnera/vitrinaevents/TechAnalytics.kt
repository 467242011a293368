/*
 * Forwards the app's playback, ad and lifecycle events to up to four trackers: Valvoro, a legacy
 * Mediascope tracker, RUM and MediaHills. build has to run first, because the three enable flags
 * start false. build stores the flags twice, as a live copy and a saved copy, maps the package
 * name to a monitoring name, builds the tech data and sets up each enabled tracker. Most later
 * calls check the live flags before forwarding: the legacy tracker follows the Valvoro flag, and
 * MediaHills needs both its own flag and the Valvoro flag. denySendMetrics clears only the live
 * flags, and allowSendMetrics copies the saved ones back, so a pause and resume keeps the
 * configuration from build.
 */
package tv.alnera.vitrinaevents

import android.content.Context

import com.google.android.exoplayer2.ExoPlayer

import java.util.HashMap

import tv.alnera.vitrinaevents.legacyAnalytics.LegacyMediascope
import tv.alnera.vitrinaevents.mediaHillsAnalytics.MediaHillsAnalytics
import tv.alnera.vitrinaevents.rumAnalytics.RumAnalytics
import tv.alnera.vitrinaevents.rumAnalytics.data.ParamModeEnum
import tv.alnera.vitrinaevents.utils.AdErrorData
import tv.alnera.vitrinaevents.utils.AnalyticsEventsEnum
import tv.alnera.vitrinaevents.utils.getDeviceType
import tv.alnera.vitrinaevents.utils.getProduct
import tv.alnera.vitrinaevents.utils.getUid
import tv.alnera.vitrinaevents.valvoroAnalytics.ValvoroTv
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.AdTypeEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.TechDataValvoroTv
import tv.alnera.vitrinaevents.valvoroAnalytics.data.mediascopeData.MediascopeEnum
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroEnum

@Suppress("unused", "NON_JVM_DEFAULT", "UNUSED", "RedundantVisibilityModifier")
object TechAnalytics {

    /**
     * Appended in getMonitoringPackageName when tvMode is true and the matched name has no TV form
     * of its own, for example "alnera.ru.ctv" becomes "alnera.ru.ctv.tv".
     */
    private const val TV_MODE_POSTFIX = ".tv"

    /**
     * Live flags read by the forwarding methods. build sets them, denySendMetrics clears them and
     * allowSendMetrics restores them.
     */
    private var isNeedSendValvoro = false
    private var isNeedSendRum = false
    private var isNeedSendMediaHills = false

    /**
     * Saved copies written only by build. If allowSendMetrics is called before build, it restores
     * false to all three live flags.
     */
    private var isNeedSendValvoroTemp = false
    private var isNeedSendRumTemp = false
    private var isNeedSendMediaHillsTemp = false

    /**
     * The trackers are created when the object is first used, even if their flags are never turned
     * on. Only build and the setters configure them.
     */
    private val rumAnalytics = RumAnalytics()
    private val legacyMediascope = LegacyMediascope()
    private val mediaHillsAnalytics = MediaHillsAnalytics()

    /**
     * Возобновление отправки метрик.
     */
    @JvmStatic
    public fun allowSendMetrics() {
        isNeedSendValvoro = isNeedSendValvoroTemp
        isNeedSendRum = isNeedSendRumTemp
        isNeedSendMediaHills = isNeedSendMediaHillsTemp
    }

    /**
     * Приостановка отправки метрик.
     * Флаги, заданные в build, хранятся во временных переменных Temp
     * и восстанавливаются через allowSendMetrics.
     */
    @JvmStatic
    public fun denySendMetrics() {
        isNeedSendValvoro = false
        isNeedSendRum = false
        isNeedSendMediaHills = false
    }

    /**
     * Can be called again. The flags and the legacy tech data are replaced each time, but Valvoro
     * and RUM keep their first setup.
     */
    @JvmStatic
    public fun build(
        context: Context,
        gaid: String?,
        hardId: String,
        deviceId: String,
        isoRegion: String?,
        rfcUserAgent: String,
        xLHDAgent: String,
        userMinutes: String,
        tvMode: Boolean,
        isSubtitleMode: Boolean,
        isNeedSendValvoro: Boolean,
        isNeedSendRum: Boolean,
        isNeedSendMediaHills: Boolean,
        replaceMonitoringPackageName: String? = null,
        isTablet: Boolean,
        mediaHillsEventsUrl: String?
    ) {
        // Both copies are written, so a build call made during a pause from denySendMetrics also
        // resumes sending.
        this.isNeedSendValvoro = isNeedSendValvoro
        this.isNeedSendRum = isNeedSendRum
        this.isNeedSendMediaHills = isNeedSendMediaHills

        this.isNeedSendValvoroTemp = isNeedSendValvoro
        this.isNeedSendRumTemp = isNeedSendRum
        this.isNeedSendMediaHillsTemp = isNeedSendMediaHills

        // The real package name is only the fallback. When replaceMonitoringPackageName is given,
        // the mapping uses it instead.
        val contextPackageName = context.applicationContext.packageName
        val applicationId = getMonitoringPackageName(contextPackageName, tvMode, replaceMonitoringPackageName)

        var techDataValvoroTv: TechDataValvoroTv? = null
        try {
            // The version is read for context.packageName itself, not for the mapped monitoring
            // name placed in the tech data.
            val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName!!
            // A null gaid is sent as an empty string. userMinutes is parsed here, so "120" gives
            // 120L.
            techDataValvoroTv = TechDataValvoroTv(
                applicationId,
                appVersion,
                getUid(context),
                getDeviceType(context),
                isSubtitleMode,
                isoRegion,
                deviceId,
                hardId,
                rfcUserAgent,
                gaid ?: "",
                userMinutes.toLong(),
                tvMode
            )
        } catch (e: Exception) {}

        // Valvoro and the legacy tracker are set up only when tech data could be built. If the
        // version name is null, userMinutes is not a whole number or any other step throws,
        // techDataValvoroTv stays null and both are skipped, while RUM and MediaHills below are
        // still set up.
        if (techDataValvoroTv != null && isNeedSendValvoro) {
            // Set before the Valvoro builder runs, so the legacy tracker gets the data even if
            // that builder throws.
            legacyMediascope.setTechData(techDataValvoroTv)
            // Valvoro is built once per process. A repeated build call with new tech data does not
            // rebuild it, though the legacy tracker above still receives the new data.
            if (!ValvoroTv.isInitialized) {
                try {
                    // Any exception from the builder is swallowed. Later wrapper calls still
                    // forward to ValvoroTv whenever the Valvoro flag is on.
                    ValvoroTv.Builder()
                        .setTechData(techDataValvoroTv)
                        .setXLhdAgent(xLHDAgent)
                        .build()
                } catch (e: Exception) {}
            }
        }

        // RUM does not depend on the tech data, so it is set up even when building that data
        // failed. RUM is never set up a second time, so later build calls with another tvMode or
        // region do not change it.
        if (!rumAnalytics.isInitialized()) {
            if (isNeedSendRum) {
                rumAnalytics.initRum(
                    tvMode,
                    getDeviceType(context),
                    getUid(context),
                    applicationId,
                    isoRegion,
                    getProduct(tvMode)
                )
            }
        }

        // MediaHills depends on Valvoro as well. With MediaHills on and Valvoro off, no MediaHills
        // data is set here, and every MediaHills call below is skipped in the same way.
        if (isNeedSendMediaHills) {
            if (isNeedSendValvoro) {
                // eventsUrl may be null here. setMediaHillsEventsUrl can supply it later, under
                // the same two flags.
                mediaHillsAnalytics.setStartData(
                    uid = getUid(context),
                    isoRegion = isoRegion,
                    packageName = applicationId,
                    isTv = tvMode,
                    isTablet = isTablet,
                    eventsUrl = mediaHillsEventsUrl
                )
            }
        }
    }

    /**
     * Chosen names that already end in ".tv" ignore tvMode. For example, "alnera.ru.lite.tv" with
     * tvMode false stays "alnera.ru.lite.tv".
     */
    private fun getMonitoringPackageName(contextPackageName: String, tvMode: Boolean, replaceMonitoringPackageName: String? = null): String {
        // The replacement name, when given, takes priority over the real package name. Only that
        // chosen name is matched against the table, for example "tv.alnera.stb" with tvMode true
        // gives "com.infolink.limeiptv.tv", and with tvMode false gives "com.infolink.limeiptv".
        return when (replaceMonitoringPackageName ?: contextPackageName) {
            "com.andevapps.ontv.tv" -> {
                "alnera.ru.ctvshka.tv"
            }

            "alnera.ru.ctvshka" -> {
                "alnera.ru.ctvshka" + if (tvMode) TV_MODE_POSTFIX else ""
            }

            "com.infolink.limeiptv" -> {
                "com.infolink.limeiptv" + if (tvMode) TV_MODE_POSTFIX else ""
            }

            "tv.alnera.stb" -> {
                "com.infolink.limeiptv" + if (tvMode) TV_MODE_POSTFIX else ""
            }

            "tv.alnera.stb.tv" -> {
                "com.infolink.limeiptv.tv"
            }

            "com.andevapps.ontv" -> {
                "alnera.ru.ctvshka" + if (tvMode) TV_MODE_POSTFIX else ""
            }

            "alnera.ru.lite" -> {
                "alnera.ru.lite" + if (tvMode) TV_MODE_POSTFIX else ""
            }

            "alnera.ru.lite.tv" -> {
                "alnera.ru.lite.tv"
            }

            "alnera.ru.ctv.tv" -> {
                "alnera.ru.ctv.tv"
            }

            "alnera.ru.ctv" -> {
                "alnera.ru.ctv" + if (tvMode) TV_MODE_POSTFIX else ""
            }

            "alnera.ru.ctvshka.tv" -> {
                "alnera.ru.ctvshka.tv"
            }

            else -> {
                // An unmatched name is returned unchanged and tvMode is not applied. For example,
                // "a.b" with tvMode true stays "a.b".
                replaceMonitoringPackageName ?: contextPackageName
            }
        }
    }

    /**
     * Passes null error data, so a TVIS_ERROR sent through this overload reaches no tracker.
     */
    @Deprecated(message = "use 2 params method")
    @JvmStatic
    public fun sendEvents(events: AnalyticsEventsEnum) {
        sendEvents(events, null)
    }

    @JvmStatic
    public fun sendEvents(events: AnalyticsEventsEnum, adErrorData: AdErrorData? = null) {
        // Each branch checks its own flags. The TVIS event branches act only while Valvoro is on,
        // and do nothing otherwise.
        when (events) {
            AnalyticsEventsEnum.TVIS_REQUEST_NO_WRAPPER -> {
                if (isNeedSendValvoro) ValvoroTv.sendValvoroEvent(ValvoroEnum.TVIS_REQUEST_NO_WRAPPER)
            }

            // Stops Valvoro sending and reports the end of content to the legacy tracker, RUM and
            // MediaHills, each under its own flags.
            AnalyticsEventsEnum.CONTENT_END -> {
                if (isNeedSendValvoro) {
                    ValvoroTv.stopSendEvents()
                    legacyMediascope.eventContentEnd()
                }
                if (isNeedSendRum) rumAnalytics.eventContentEnd()
                if (isNeedSendMediaHills) {
                    if (isNeedSendValvoro) mediaHillsAnalytics.eventContentEnd()
                }
            }

            // A pause is reported to the legacy tracker, RUM and MediaHills as the end of content,
            // and only Valvoro gets a distinct pause signal.
            AnalyticsEventsEnum.PAUSE_START -> {
                if (isNeedSendValvoro) {
                    ValvoroTv.playPauseEvent(false)
                    legacyMediascope.eventContentEnd()
                }
                if (isNeedSendRum) rumAnalytics.eventContentEnd()
                if (isNeedSendMediaHills) {
                    if (isNeedSendValvoro) mediaHillsAnalytics.eventContentEnd()
                }
            }

            // Resume goes only to Valvoro and to RUM, which records it as a first play. The legacy
            // tracker and MediaHills get no call here after the content end they received on
            // PAUSE_START.
            AnalyticsEventsEnum.PAUSE_END -> {
                if (isNeedSendValvoro) ValvoroTv.playPauseEvent(true)
                if (isNeedSendRum) rumAnalytics.eventFirstPlay()
            }

            AnalyticsEventsEnum.TVIS_ERROR -> {
                // Both the flag and the error data are required. With null data the event is
                // dropped.
                if (isNeedSendValvoro && adErrorData != null) {
                    ValvoroTv.sendValvoroTvisErrorEvent(adErrorData.errorTitle, adErrorData.errorAdv)
                }
            }

            AnalyticsEventsEnum.TVIS_CREATIVE_END -> {
                if (isNeedSendValvoro) ValvoroTv.sendValvoroEvent(ValvoroEnum.TVIS_CREATIVE_END)
            }

            AnalyticsEventsEnum.TVIS_CREATIVE_EXPANDED -> {
                if (isNeedSendValvoro) ValvoroTv.sendValvoroEvent(ValvoroEnum.TVIS_CREATIVE_EXPANDED)
            }

            AnalyticsEventsEnum.TVIS_CREATIVE_START -> {
                if (isNeedSendValvoro) ValvoroTv.sendValvoroEvent(ValvoroEnum.TVIS_CREATIVE_START)
            }
        }
    }

    public fun closeMidrollSlot() {
        if (isNeedSendValvoro) ValvoroTv.closeMidroll()
    }

    @JvmStatic
    public fun startSendEvents(
        channelData: ChannelData,
        player: ExoPlayer?,
        trackingMap: HashMap<String, List<String>>?,
        isVod: Boolean = false,
        bitrateList: List<Int> = listOf()
    ) {
        // When Valvoro is off or the channel does not need Mediascope, the legacy tracker is
        // disposed rather than left running with an earlier channel.
        if (isNeedSendValvoro && channelData.isNeedSendMediascope) {
            // player may be null here, and the legacy tracker is still started with it.
            legacyMediascope.startSendEvents(channelData, player)
        } else {
            legacyMediascope.dispose()
        }
        // Without a tracking map, Valvoro is not started for this channel at all.
        if (isNeedSendValvoro) if (trackingMap != null) ValvoroTv.startSendEvents(channelData, player, trackingMap, bitrateList)

        // RUM is started only for live content with a player. For VOD or a null player, no RUM
        // call is made at all.
        if (isNeedSendRum) {
            if (player != null) {
                if (!isVod) rumAnalytics.startSendEvents(channelData, player)
            }
        }

        // MediaHills needs a non-null player in addition to both flags.
        if (isNeedSendMediaHills) {
            if (isNeedSendValvoro) {
                player?.let { mediaHillsAnalytics.startSendEvents(channelData, it) }
            }
        }
    }

    /**
     * This wrapper and the Valvoro-only wrappers after it forward only while the live Valvoro flag
     * is on. Calls made while sending is denied are dropped, not queued.
     */
    @JvmStatic
    public fun sendValvoroNetworkErrorEvent() {
        if (isNeedSendValvoro) ValvoroTv.sendValvoroNetworkErrorEvent()
    }

    @JvmStatic
    public fun sendValvoroAdEvent(
        valvoroEnum: ValvoroEnum,
        channelId: Int,
        adType: AdTypeEnum? = null,
        creativeNum: Int? = null,
        adRequestNum: Int? = null,
        adCreativeBannerId: String? = null,
        creativeSrcUrl: String? = null,
        creativeSrcType: String? = null,
        vastUrl: String? = null,
        isNoBanner: String? = null,
        causeTitle: String? = null,
        cause: String? = null,
        socDemUrl: String? = null,
        socDemResult: String? = null,
        adTrackingUrl: String? = null,
        adTrackingFailedHttpStatus: Int? = null,
        erid: String? = null,
        isAdPod: Boolean? = null,
        adMarkupBeginTsMsec: Long? = null
    ) {
        // Every argument, including the optional nulls, is passed unchanged and in the same order.
        if (isNeedSendValvoro)
            ValvoroTv.sendValvoroAdEvent(
                valvoroEnum,
                channelId,
                adType,
                creativeNum,
                adRequestNum,
                adCreativeBannerId,
                creativeSrcUrl,
                creativeSrcType,
                vastUrl,
                isNoBanner,
                causeTitle,
                cause,
                socDemUrl,
                socDemResult,
                adTrackingUrl,
                adTrackingFailedHttpStatus,
                erid,
                isAdPod,
                adMarkupBeginTsMsec
            )
    }

    @JvmStatic
    public fun sendValvoroAdErrorEvent(adType: AdTypeEnum, errorTitle: String, errorAdv: String) {
        if (isNeedSendValvoro) ValvoroTv.sendValvoroAdErrorEvent(adType, errorTitle, errorAdv)
    }

    @JvmStatic
    public fun sendValvoroTvisErrorEvent(errorTitle: String, errorAdv: String) {
        if (isNeedSendValvoro) ValvoroTv.sendValvoroTvisErrorEvent(errorTitle, errorAdv)
    }

    @JvmStatic
    public fun sendMediascopeAdEvent(mediascopeEnum: MediascopeEnum) {
        if (isNeedSendValvoro) ValvoroTv.sendMediascopeAdEvent(mediascopeEnum)
    }

    @JvmStatic
    public fun onStart() {
        if (isNeedSendValvoro) ValvoroTv.onStart()
    }

    @JvmStatic
    public fun onStopHeartBeat() {
        if (isNeedSendValvoro) ValvoroTv.onStopHeartBeat()
    }

    @JvmStatic
    public fun onStartHeartBeat() {
        if (isNeedSendValvoro) ValvoroTv.onStartHeartBeat()
    }

    @JvmStatic
    public fun onStopAudience() {
        if (isNeedSendValvoro) ValvoroTv.onStopAudience()
    }

    @JvmStatic
    public fun onStartAudience() {
        if (isNeedSendValvoro) ValvoroTv.onStartAudience()
    }

    @JvmStatic
    public fun startAudienceIfNeeded() {
        if (isNeedSendValvoro) ValvoroTv.startAudienceIfNeeded()
    }

    /**
     * Same fan-out as CONTENT_END in sendEvents, except that Valvoro gets onStop instead of
     * stopSendEvents.
     */
    @JvmStatic
    public fun onStop() {
        if (isNeedSendValvoro) {
            ValvoroTv.onStop()
            legacyMediascope.eventContentEnd()
        }
        if (isNeedSendRum) rumAnalytics.eventContentEnd()
        if (isNeedSendMediaHills) {
            if (isNeedSendValvoro) mediaHillsAnalytics.eventContentEnd()
        }
    }

    @JvmStatic
    public fun updateUserRegionIfNeeded(region: String) {
        // The region is passed to Valvoro only after it has been built, because this may be called
        // before build or after it failed.
        if (ValvoroTv.isInitialized && isNeedSendValvoro) ValvoroTv.setUserRegion(region)
        // MediaHills gets the region without the Valvoro build check used above, needing only its
        // two flags.
        if (isNeedSendMediaHills) {
            if (isNeedSendValvoro) mediaHillsAnalytics.setUserRegion(region)
        }
    }

    /**
     * This reads Valvoro state directly, without checking whether sending is enabled.
     */
    @JvmStatic
    public fun isMediaScopeActivate(): Boolean = ValvoroTv.isMediaScopeActivate()

    public fun getUid(): String = ValvoroTv.uid

    public fun getApplicationId(): String = ValvoroTv.applicationId

    @JvmStatic
    public fun setChromeCast(value: Boolean) {
        if (isNeedSendValvoro) ValvoroTv.setChromeCast(value)
    }

    @JvmStatic
    public fun setIsOnlySound(value: Boolean) {
        if (isNeedSendValvoro) ValvoroTv.setIsOnlySound(value)
    }

    @JvmStatic
    public fun dispose() {
        // Valvoro and the legacy tracker are disposed only when Valvoro sending is on. The player
        // references below are released in every case, so no player is held after dispose.
        if (isNeedSendValvoro) {
            ValvoroTv.dispose()
            legacyMediascope.dispose()
        }

        ValvoroTv.releasePlayer()
        legacyMediascope.setPlayer(null)
        mediaHillsAnalytics.setPlayer(null)
        rumAnalytics.releasePlayer()
    }

    /**
     * RUM gets this value whenever its own flag is on, whether or not Valvoro is on.
     */
    @JvmStatic
    public fun setInitBeforeStreamOrAdRequestMsec(mSec: Long) {
        if (isNeedSendValvoro) ValvoroTv.setInitBeforeStreamOrAdRequestMsec(mSec)
        if (isNeedSendRum) rumAnalytics.setInitBeforeStreamOrAdRequestMsec(mSec)
    }

    @JvmStatic
    public fun setPlayer(player: ExoPlayer?) {
        // No tracker receives the player while Valvoro is off, including RUM, which gets its
        // player through startSendEvents instead.
        if (isNeedSendValvoro) {
            ValvoroTv.setPlayer(player)
            legacyMediascope.setPlayer(player)
            // The MediaHills flag is checked only inside the Valvoro branch, which matches the
            // two-flag rule used everywhere else.
            if (isNeedSendMediaHills) mediaHillsAnalytics.setPlayer(player)
        }
    }

    @JvmStatic
    public fun startMidroll() {
        if (isNeedSendValvoro) ValvoroTv.startMidroll()
    }

    @JvmStatic
    public fun endMidroll() {
        if (isNeedSendValvoro) ValvoroTv.endMidroll()
    }

    @JvmStatic
    public fun setSubtitleMode(enable: Boolean) {
        if (isNeedSendValvoro) ValvoroTv.setSubtitleMode(enable)
        if (isNeedSendRum) rumAnalytics.setSubtitleMode(enable)
    }

    @JvmStatic
    public fun setFullscreenMode(enable: Boolean) {
        if (isNeedSendValvoro) ValvoroTv.setFullscreenMode(enable)
        if (isNeedSendRum) rumAnalytics.setFullscreenMode(enable)
    }

    @JvmStatic
    public fun setMutedMode(enable: Boolean) {
        if (isNeedSendValvoro) ValvoroTv.setMutedMode(enable)
        if (isNeedSendRum) rumAnalytics.setMutedMode(enable)
    }

    @JvmStatic
    public fun setUserTimeErrorSec(userTimeErrorSec: Long) {
        if (isNeedSendValvoro) ValvoroTv.setUserTimeErrorSec(userTimeErrorSec)
    }

    @JvmStatic
    public fun setReplaceMonitoringPackageName(packageName: String, tvMode: Boolean, replaceMonitoringPackageName: String? = null) {
        // The name is computed even when both flags are off, and it is not stored here. MediaHills
        // keeps the package name it received in build.
        val name = getMonitoringPackageName(packageName, tvMode, replaceMonitoringPackageName)
        if (isNeedSendValvoro) ValvoroTv.setMonitoringPackageName(name)
        if (isNeedSendRum) rumAnalytics.setMonitoringPackageName(name)
    }

    @JvmStatic
    public fun setStartBufferingTimeMsec() {
        if (isNeedSendValvoro) ValvoroTv.setStartBufferingTimeMsec()
        if (isNeedSendRum) rumAnalytics.setStartPlayerBufferingTimeMsec()
    }

    @JvmStatic
    public fun setStreamOrAdInitialBufferingMsec() {
        if (isNeedSendValvoro) ValvoroTv.setStreamOrAdInitialBufferingMsec()
    }

    @JvmStatic
    public fun setTrackingEvents(trackingMap: HashMap<String, List<String>>) {
        if (isNeedSendValvoro) ValvoroTv.setTrackingEvents(trackingMap)
    }

    @JvmStatic
    public fun setVOD(isEnabled: Boolean, url: String) {
        if (isNeedSendValvoro) ValvoroTv.setVOD(isEnabled, url)
        // RUM switches to VOD only when VOD is enabled. Disabling VOD leaves the RUM mode as it
        // was until setOnline sets live or DVR.
        if (isNeedSendRum) if (isEnabled) rumAnalytics.setMode(ParamModeEnum.MODE_VOD)
    }

    @JvmStatic
    public fun setOnline(isEnabled: Boolean, startTs: Long) {
        // Only RUM is told: true gives MODE_LIVE and false gives MODE_DVR. Valvoro receives
        // nothing from this method.
        if (isNeedSendRum) rumAnalytics.setMode(if (isEnabled) ParamModeEnum.MODE_LIVE else ParamModeEnum.MODE_DVR)
    }

    @JvmStatic
    public fun setHardId(hardId: String) {
        if (isNeedSendValvoro) ValvoroTv.setHardId(hardId)
    }

    @JvmStatic
    public fun setValvoroActivate(activateStatus: Boolean) {
        // No flag is checked, so the status reaches Valvoro and MediaHills even before build or
        // while sending is denied.
        ValvoroTv.setValvoroActivate(activateStatus)
        mediaHillsAnalytics.setValvoroActivate(activateStatus)
    }

    @JvmStatic
    public fun setMediascopeActivate(dateActivateM: Long, activateStatus: () -> Boolean) {
        // The lambda is handed over as it is, without being called here, so its result is read by
        // ValvoroTv.
        if (isNeedSendValvoro) ValvoroTv.setMediascopeActivate(dateActivateM, activateStatus)
    }

    @JvmStatic
    public fun setRumEventsUrl(rumEventsUrl: String) {
        if (isNeedSendRum) {
            // For RUM, the URL is applied only before RUM is set up, so it has to be called before
            // build for RUM to use it. Valvoro gets it at any time, but only while RUM sending is
            // also on.
            if (!rumAnalytics.isInitialized()) rumAnalytics.setRumEventsUrl(rumEventsUrl)
            if (isNeedSendValvoro) ValvoroTv.setRumEventsRequestUrl(rumEventsUrl)
        }
    }

    @JvmStatic
    public fun setMediaHillsEventsUrl(eventsUrl: String?) {
        if (isNeedSendMediaHills) {
            // Replaces the URL given to MediaHills in build. It applies only under the same two
            // flags.
            if (isNeedSendValvoro) mediaHillsAnalytics.setEventsUrl(eventsUrl)
        }
    }

    @JvmStatic
    public fun setCurrentEpgId(id: Long?) {
        if (isNeedSendRum) {
            // A null id does nothing, so this method cannot clear an id that RUM already holds.
            // The result of the when expression is discarded.
            when (id) {
                null -> false
                else -> rumAnalytics.setCurrentEpgId(id)
            }
        }
    }
}
