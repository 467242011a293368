/*
 * Wraps a StandaloneAd built from an AndroidAdsFactory and passes the app's playback, channel and
 * settings calls on to it, while also implementing TvisManager for the TVIS overlay. Construction
 * builds the ad, then launches collectors in the activity's lifecycleScope that turn state changes
 * into isPlayingAds callbacks and relay events to standaloneAdInterface, and it observes
 * nskActivate to set the NSK mute. TVIS needs initTvis before runTvis: initTvis creates
 * tvisManager from advertisingFlow emissions. runTvis starts it only when TVIS is allowed, there
 * is no subscription, a channel is given and tvisManager exists.
 */
package alnera.ru.ctv.Advert

import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharedFlow
import alnera.ru.ctv.Advert.pauseRoll.PauseRollData
import alnera.ru.ctv.Advert.tvis.TvisManager
import alnera.ru.domain.utils.LogD
import alnera.ru.domain.models.playlist.ChannelData
import okhttp3.OkHttpClient
import ru.alnera.ads.StandaloneAd
import ru.alnera.ads.StandaloneFactory
import ru.alnera.ads.TvisListener
import ru.alnera.ads.TvisManager as TvisManager2
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.tvisData.TvisSlotData
import ru.alnera.ads.slots.base.standalonestate.StandaloneState
import tv.alnera.hbb.FtsHelper

/**
 * Tag used when openRoll is called without channel data.
 */
private const val ADS_LOG_TAG = "ads_app_log"

class AndroidAdsManager(
    factory: AndroidAdsFactory
) : TvisManager {
    /**
     * Receives playing-state and event callbacks; while it is null, emissions are dropped. It can
     * be set after construction because the collectors read it on every emission.
     */
    var standaloneAdInterface: StandaloneAdInterface? = null
    private var pauseRollData: PauseRollData? = null
    /**
     * Assigned in init, so every method after construction can use it.
     */
    internal lateinit var standaloneAd: StandaloneAd
    private lateinit var standaloneState: SharedFlow<StandaloneState>
    private var tvisListener: TvisListener? = null
    /**
     * Stays null until initTvis runs unmuted and advertisingFlow emits; each emission replaces the
     * instance.
     */
    internal var tvisManager: TvisManager2? = null
    /**
     * Toggled by denyTvis and allowTvis; runTvis checks it first.
     */
    private var isTvisAllowed = true
    /**
     * Mirrors the value last passed to standaloneAd.setSubscription, so runTvis can skip TVIS for
     * subscribers.
     */
    private var isSubscription = false
    /**
     * Null when the factory has no activity; setInstallNskMute then does nothing.
     */
    private val context = factory.appCompatActivity?.applicationContext
    private val nskActivate = factory.nskActivate
    private val installTs = factory.installTs

    init {
        // Optional factory values are applied only when non-null; userTz and region are converted
        // with toInt before they are passed on.
        standaloneAd = StandaloneFactory(
            factory.appCompatActivity,
            factory.adContainer,
            factory.headers,
            factory.adsLabel,
            factory.adsButton,
            "pl.tv.example",
            installTs,
            factory.isMuteMode,
            true,
            factory.activateStatus,
            factory.timeDiffFlow,
            factory.internalVideoFactory,
            factory.isSocDemEnabled
        ).also { standaloneFactory ->
            factory.lang?.let { standaloneFactory.setLanguage(it) }
            factory.applicationName?.let { standaloneFactory.setAppName(it) }
            factory.userTz?.let { standaloneFactory.setUserTz(it.toInt()) }
            factory.region?.let { standaloneFactory.setRegion(it.toInt()) }
            standaloneFactory.setShowDisableAdsButton(factory.showDisableAdsButton)
        }.build()

        standaloneState = standaloneAd.standaloneStateFlow
        // With no activity, neither collector is launched and standaloneAdInterface never hears of
        // state or events; with an activity, the collectors run until its lifecycle is destroyed.
        factory.appCompatActivity?.lifecycleScope?.launch {
            standaloneState.collect { state ->
                LogD.e("logos-ads", state.toString())
                // Switches to the main thread so interface callbacks can touch views.
                withContext(Dispatchers.Main) {
                    when (state) {
                        is StandaloneState.AdNotPlayingState -> {
                            standaloneAdInterface?.isPlayingAds(false, state.typeSlotEvent)
                        }

                        is StandaloneState.AdPlayingState -> {
                            standaloneAdInterface?.isPlayingAds(true, state.typeSlotEvent)
                        }

                        is StandaloneState.IdleState, is StandaloneState.AdReadyToPlayState -> {}
                    }
                }
            }
        }
        factory.appCompatActivity?.lifecycleScope?.launch {
            standaloneAd.eventSharedFlow.collect { event ->
                standaloneAdInterface?.onStandaloneEvent(event)
            }
        }
        // Requires a non-null activity; construction throws NullPointerException otherwise. The
        // observer is bound to the activity's lifecycle.
        nskActivate.observe(factory.appCompatActivity!!) { date ->
            setInstallNskMute(date)
        }
    }

    // Mutes ads when the app was installed before the given activation date
    private fun setInstallNskMute(date: Long) {
        if (context != null) {
            // Example: install time 1000 and activation date 2000 give 1000 < 2000, so mute is set
            // to true; with an activation date of 500 it is false.
            standaloneAd.setMuteNskDat(installTs() < date)
        }
    }

    /**
     * Ids that fail to convert map to 0: "15" gives 15, "abc" gives 0.
     */
    private fun getIdFromChannelData(channelData: ChannelData): Int = try {
        channelData.id.toInt()
    } catch (e: Exception) {
        0
    }

    fun setPauseRollData(pauserRollData: PauseRollData?) {
        pauseRollData = pauserRollData
    }

    /**
     * False when no pause-roll data is set or its check fails.
     */
    fun isPauseRollAvailable(): Boolean {
        return pauseRollData?.checkPauseRollAvailable() == true
    }

    fun setAdCategoryCode(adCategoryCode: String) {
        standaloneAd.setAdCategoryCode(adCategoryCode)
    }

    fun setVisibleBanners(visibility: Int) {
        standaloneAd.setVisibleBanners(visibility)
    }

    fun initBannersLogic(viewGroup: ViewGroup) {
        standaloneAd.initBannersLogic(viewGroup)
    }

    fun showAdsBanners(orientation: Int) {
        standaloneAd.showBanners(orientation)
    }

    fun setSubscription(isSubscription: Boolean) {
        this.isSubscription = isSubscription
        standaloneAd.setSubscription(isSubscription)
    }

    fun setLastVideoFormat(width: String, bitrate: Int) {
        standaloneAd.setLastVideoFormat(width, bitrate)
    }

    fun setTvMode(isTvMode: Boolean) {
        standaloneAd.setTvMode(isTvMode)
    }

    fun setIsPremiumEnabled(isPremiumEnabled: Boolean) {
        standaloneAd.setIsPremiumEnabled(isPremiumEnabled)
    }

    fun setMuteMod(isMuteMode: Boolean) {
        standaloneAd.setMuteMode(isMuteMode)
    }

    fun isAutoPaused(isPaused: Boolean) {
        standaloneAd.setAutoPaused(isPaused)
    }

    fun setTimeDiff(timeDiff: Long) {
        standaloneAd.setTimeDiff(timeDiff)
    }

    fun setPlayerFts(playerFts: Long) {
        standaloneAd.setPlayerFts(playerFts)
    }

    /**
     * A null channel only logs; no roll is opened.
     */
    fun openRoll(typeSlotEvent: TypeSlotEvent, channelData: ChannelData?) {
        channelData?.let { data ->
            standaloneAd.openRollEvent(
                typeSlotEvent,
                getIdFromChannelData(data),
                data.streamTimeZone,
                data.ruName,
                data.address
            )
        } ?: run {
            LogD.e(ADS_LOG_TAG, "Channel data is null")
        }
    }

    fun setMuteValvoro(isMuteValvoro: Boolean) {
        standaloneAd.setMuteValvoro(isMuteValvoro)
    }

    fun setManifest(manifest: Any?, playerPosition: Long) {
        standaloneAd.setManifest(manifest, playerPosition)
    }

    /**
     * Passes true to the close call for each of the five roll kinds.
     */
    fun forceCloseAds() {
        standaloneAd.closePreRoll(true)
        standaloneAd.closeMidRoll(true)
        standaloneAd.closePostRoll(true)
        standaloneAd.closeExitRoll(true)
        standaloneAd.closePauseRoll(true)
    }

    /**
     * Uses the default argument, unlike the forced close in forceCloseAds.
     */
    fun closeMidroll() {
        standaloneAd.closeMidRoll()
    }

    fun tryToOpenMidrolls(
        isKids: Boolean,
        channelData: ChannelData?
    ) {
        // A null channel is ignored without logging.
        channelData?.let { data ->
            standaloneAd.tryToOpenMidrolls(
                isKids,
                getIdFromChannelData(data),
                data.streamTimeZone,
                data.ruName,
                data.address,
            )
        }
    }

    fun forceUpdateAds(region: Int?) {
        standaloneAd.forceUpdateAds(region)
    }

    fun isMidrollPlaying(): Boolean {
        return standaloneAd.isMidrollPlaying()
    }

    fun onValvoroEpgChange(channelId: Int, epgId: Long) {
        standaloneAd.onValvoroEpgChange(channelId, epgId)
    }

    override fun denyTvis() {
        LogD.d("ctv_tvis", "deny tvis")
        isTvisAllowed = false
    }

    override fun allowTvis() {
        LogD.d("ctv_tvis", "allow tvis")
        isTvisAllowed = true
    }

    override fun initTvis(
        appCompatActivity: AppCompatActivity,
        isMuted: Boolean,
        client: OkHttpClient,
        userAgent: String
    ) {
        LogD.d("ctv_tvis", "init tvis isMuted: $isMuted")
        // When muted, no collector is launched, tvisManager stays null, and runTvis then does
        // nothing.
        if (isMuted) {
            return
        }
        appCompatActivity.lifecycleScope.launch {
            // Each advertising emission builds a new TvisManager2 and replaces the field without
            // disposing the previous one.
            standaloneAd.advertisingFlow.collect { advertising ->
                tvisManager = TvisManager2(
                    appCompatActivity,
                    advertising.advertising,
                    standaloneAd,
                    client,
                    userAgent,
                )
            }
        }
    }

    override fun runTvis(
        channelData: ChannelData?,
        tvisContainer: FrameLayout,
        fragmentManager: FragmentManager,
        ftsHelper: FtsHelper,
        fragment: Fragment
    ) {
        // Order matters: the allow and subscription checks return before anything changes, but
        // disposeTvis runs before the null-channel check. A null channel therefore still tears
        // down the current TVIS.
        if (!isTvisAllowed) return
        if (isSubscription) return
        disposeTvis()
        if (channelData == null) return
        // The try covers only the launch call; exceptions thrown later inside the coroutine
        // propagate through the fragment's scope rather than reaching this catch.
        try {
            fragment.lifecycleScope.launch {
                // The listener value read when the coroutine runs is what start receives; a later
                // setTvisListener does not change a TVIS that is already running.
                tvisManager?.start(
                    tvisListener,
                    tvisContainer,
                    TvisSlotData(
                        getIdFromChannelData(channelData),
                        channelData.ruName,
                        channelData.streamTimeZone,
                        channelData.address
                    ),
                    fragmentManager,
                    ftsHelper,
                    getIdFromChannelData(channelData)
                )
            }
        } catch (e: Exception) {
            Log.e("ads_tvis", e.localizedMessage ?: "start TVIS exception")
        }
    }

    fun getTeletarget(
        channelData: ChannelData,
        fragment: Fragment,
        callback: TeletargetCallback
    ) {
        // Runs in the fragment's lifecycleScope, so the work is cancelled with the fragment's
        // lifecycle, and the callback resumes on that scope's main dispatcher.
        fragment.lifecycleScope.launch {
            val data = standaloneAd.getTeletarget(
                getIdFromChannelData(channelData), channelData.streamTimeZone
            )
            callback.onResult(data)
        }
    }

    override fun isTvisShowing(): Boolean {
        LogD.d("ctv_tvis", "isTvisShowing = ${tvisManager?.isShowing()}")
        // Reports false when no TVIS manager exists.
        return tvisManager?.isShowing() == true
    }

    override fun isTvisExpanded(): Boolean {
        LogD.d("ctv_tvis", "isTvisExpanded = ${tvisManager?.isExpanded()}")
        return tvisManager?.isExpanded() == true
    }

    /**
     * Keeps the tvisManager reference, so the next runTvis restarts the same instance.
     */
    override fun disposeTvis() {
        tvisManager?.dispose()
    }

    override fun setTvisListener(tvisListener: TvisListener?) {
        LogD.d("ctv_tvis", "set tvis listener")
        this.tvisListener = tvisListener
    }
}
