/*
 * Wraps a MainAdsManager and a RepositoryManager, both built from a StandaloneFactory, behind the
 * AdPanel interface and a set of host-facing methods. The init block inflates the ad layout and
 * puts its video container into the host container. It then builds the manager and relays the
 * manager's state and event flows into this class's own shared flows. It also attaches to the
 * activity lifecycle and starts loading the advertising id. Most setters only write to global
 * AdsTuning, AdsUrlTools or SharedPref state, and every coroutine runs in one IO scope that
 * release cancels.
 */
package ru.alnera.ads

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import alnera.ru.android_ads.R

import ru.alnera.ads.enums.Lmt
import ru.alnera.ads.events.StandaloneEvent
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.interfaces.AdPanel
import ru.alnera.ads.models.Advertising
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.slots.MainAdsManager
import ru.alnera.ads.slots.base.standalonestate.StandaloneState
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.AdsUrlTools
import ru.alnera.ads.utils.AdvertisingTool
import ru.alnera.ads.utils.LangStat
import ru.alnera.ads.utils.SharedPref

class StandaloneAd(
    standaloneFactory: StandaloneFactory
) : AdPanel {
    companion object {
        /**
         * Kept in the companion, so all instances share one value; it is overwritten each time
         * advertisingFlow emits.
         */
        var advertising: Advertising = Advertising("00000000-0000-0000-0000-000000000000", Lmt.RANDOM)
    }

    private val activity: AppCompatActivity? = standaloneFactory.appCompatActivity
    /**
     * Receives the activity even when it is null, together with the factory's region, time and
     * feature settings.
     */
    internal val repositoryManager = RepositoryManager(
        activity,
        standaloneFactory.headers,
        standaloneFactory.userTimeZone,
        standaloneFactory.mainDomain,
        standaloneFactory.region,
        standaloneFactory.installTs,
        standaloneFactory.valvoroEnabled,
        standaloneFactory.activateStatus,
        standaloneFactory.timeDiffFlow,
        standaloneFactory.isSocDemEnabled
    )

    private val placeAdContainer = standaloneFactory.adContainer
    /**
     * SupervisorJob keeps one failing collector from cancelling the other collectors; the scope
     * lives until release cancels it.
     */
    private val adScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * With no replay, events emitted while nothing collects are lost; the extra buffer lets up to
     * 64 pending events be emitted to slow collectors without suspending.
     */
    private val _eventSharedFlow = MutableSharedFlow<StandaloneEvent>(extraBufferCapacity = 64)
    val eventSharedFlow: SharedFlow<StandaloneEvent> = _eventSharedFlow.asSharedFlow()

    /**
     * Inflated with no parent, and null when there is no activity; in that case videoAdContainer
     * is null too.
     */
    private val rootAdContainer =
        activity?.layoutInflater?.inflate(
            R.layout.ads_containers,
            null
        )
    private val videoAdContainer: RelativeLayout? =
        rootAdContainer?.findViewById(R.id.video_ad_container)

    private val _standaloneStateFlow = MutableSharedFlow<StandaloneState>(extraBufferCapacity = 64)
    val standaloneStateFlow: SharedFlow<StandaloneState> = _standaloneStateFlow.asSharedFlow()

    private val advertisingTool = AdvertisingTool()

    val advertisingFlow: SharedFlow<Advertising> = advertisingTool.advertisingFlow

    /**
     * Assigned near the end of init. The collectors launched before that point capture the local
     * variable instead of this property.
     */
    private val mainAdsManager: MainAdsManager

    fun isMidrollPlaying() = mainAdsManager.isMidrollPlaying()

    /**
     * The flag is stored only when an activity exists. Passing true closes all five roll types and
     * hides banners; passing false changes nothing on screen.
     */
    fun setSubscription(isSubscription: Boolean) {
        if (activity != null) {
            SharedPref.saveSubscription(activity, isSubscription)
        }
        if (isSubscription) {
            closePostRoll()
            closeMidRoll()
            closePreRoll()
            closePauseRoll()
            closeExitRoll()
            setVisibleBanners(View.GONE)
        }
    }

    /**
     * Persisted only when an activity is present; otherwise the call has no effect.
     */
    fun setLastVideoFormat(width: String, bitrate: Int) {
        if (activity != null) {
            SharedPref.saveLastVideoFormat(activity, width, bitrate)
        }
    }

    fun setAdCategoryCode(adCategoryCode: String) {
        AdsUrlTools.setAdCategoryCode(adCategoryCode)
    }

    fun setTvMode(isTvMode: Boolean) {
        AdsTuning.setTvMode(isTvMode)
    }

    fun setIsPremiumEnabled(isPremiumEnabled: Boolean) {
        AdsTuning.setPremiumEnabled(isPremiumEnabled)
    }

    fun setLangStat(language: LangStat) {
        AdsTuning.setLanguage(language)
    }

    fun setMuteMode(isMuteMode: Boolean) {
        AdsTuning.setMuteMode(isMuteMode)
    }

    /**
     * isMuteValvoro is read before and after so a pause that leaves the valvoro mute state
     * unchanged does not trigger a refresh.
     */
    fun setAutoPaused(isPaused: Boolean) {
        val prevState = AdsTuning.isMuteValvoro()
        AdsTuning.setAutoPaused(isPaused)
        // Refresh ads only when the valvoro mute state has actually changed
        if (prevState != AdsTuning.isMuteValvoro()) {
            repositoryManager.forceUpdateAds(null)
        }
    }

    fun setMuteValvoro(isMuteValvoro: Boolean) {
        AdsTuning.setMuteValvoro(isMuteValvoro)
    }

    fun setMuteNskDat(isMuteNsk: Boolean) {
        AdsTuning.setMuteNsk(isMuteNsk)
    }

    fun setPlayerFts(playerFts: Long) {
        AdsTuning.setPlayerFts(playerFts)
    }

    fun setTimeDiff(timeDiff: Long) {
        AdsTuning.setTimeDiff(timeDiff)
    }

    /**
     * AdsTuning gets the activation status before the manager is built. The advertising lookup
     * starts last, after the flows are being collected and the lifecycle observer is registered.
     */
    init {
        AdsTuning.setActivateStatus(standaloneFactory.activateStatus)
        advertisingTool.generateSession()
        // With no activity there is no video container, so nothing is added.
        videoAdContainer?.let { placeAdContainer.addView(it) }
        videoAdContainer?.apply {
            // Only existing layout params are changed; both dimensions are forced to MATCH_PARENT
            // so the video fills the host container.
            this.layoutParams = this.layoutParams?.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        val mainAdsManager = MainAdsManager(
            activity,
            repositoryManager,
            standaloneFactory.language,
            standaloneFactory.appName,
            videoAdContainer,
            placeAdContainer,
            standaloneFactory.adsLabel,
            standaloneFactory.adsButton,
            standaloneFactory.showDisableAdsButton,
            standaloneFactory.internalVideoFactory
        )

        // Relays each manager state to standaloneStateFlow, logging it first.
        adScope.launch {
            mainAdsManager.standaloneStateFlow.collect {
                AdsLogger.e("ads_standalone_main_log", it.toString())
                _standaloneStateFlow.emit(it)
            }
        }

        adScope.launch {
            // On each new advertising id, it updates the shared companion value, re-initialises
            // the dat module and emits OnAdvertisingInstall carrying the id.
            advertisingFlow.collect {
                advertising = it
                AdsLogger.e("ads_avertising", "${it.advertising} LMT: ${it.lmt}")
                mainAdsManager.initDatModule()
                mainAdsManager.emitStandaloneEvent(StandaloneEvent.OnAdvertisingInstall(it.advertising))
            }
        }

        this.mainAdsManager = mainAdsManager

        // Relays manager events unchanged to this class's eventSharedFlow.
        adScope.launch {
            mainAdsManager.eventSharedFlow.collect {
                _eventSharedFlow.emit(it)
            }
        }

        observeLifecycle()
        advertisingTool.installAdvertising(activity)
    }

    fun initBannersLogic(viewGroup: ViewGroup) {
        mainAdsManager.initBannersLogic(viewGroup)
    }

    fun showBanners(orientation: Int) {
        mainAdsManager.showBanners(orientation)
    }

    fun setVisibleBanners(visibility: Int) {
        mainAdsManager.setVisibleBanners(visibility)
    }

    private fun observeLifecycle() {
        // Without an activity no observer is registered, so the host has to call release itself.
        // ON_START, ON_RESUME and ON_PAUSE are forwarded; ON_DESTROY releases everything.
        activity?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {}
                Lifecycle.Event.ON_START -> mainAdsManager.onStart()
                Lifecycle.Event.ON_RESUME -> mainAdsManager.resume()
                Lifecycle.Event.ON_PAUSE -> mainAdsManager.pause()
                Lifecycle.Event.ON_STOP -> {}
                Lifecycle.Event.ON_DESTROY -> release()
                Lifecycle.Event.ON_ANY -> {}
            }
        })
    }

    /**
     * The manager and repository are torn down first. Cancelling the scope then stops all three
     * relay collectors.
     */
    fun release() {
        mainAdsManager.release()
        repositoryManager.destroy()
        adScope.cancel()
    }

    fun pause() {
        mainAdsManager.pause()
    }

    fun resume() {
        mainAdsManager.resume()
    }

    fun setManifest(manifest: Any?, playerPosition: Long) {
        mainAdsManager.setManifest(manifest, playerPosition)
    }

    fun forceUpdateAds(region: Int?) {
        mainAdsManager.forceUpdateAds(region)
    }

    /**
     * Suspends until the repository returns; the caller's dispatcher is used.
     */
    suspend fun getTeletarget(channelId: Int, channelTz: Int) =
        repositoryManager.getTeletarget(channelId, channelTz)

    fun onValvoroEpgChange(channelId: Int, epgId: Long) {
        repositoryManager.onValvoroEpgChange(channelId, epgId)
    }

    /**
     * Does nothing when there is no activity. The valvoro check runs on IO and the slot is opened
     * on Main.
     */
    override fun openRollEvent(
        typeSlotEvent: TypeSlotEvent,
        channelId: Int,
        channelTz: Int,
        channelName: String,
        channelAddress: String
    ) {
        if (activity != null) {
            // The valvoro lookup runs on the IO scope before the switch to Main, so the slot opens
            // only after the lookup completes.
            adScope.launch {
                val isSocDemEnabled =
                    mainAdsManager.isNeedSendValvoroOnChannel(channelId)

                withContext(Dispatchers.Main) {
                    typeSlotEvent.apply {
                        // Archive slots never send valvoro data, even when the channel enables it.
                        val needSendVit =
                            isSocDemEnabled && this.propertySlotEvent != PropertySlotEvent.ARCHIVE_SLOT
                        // DataSlot takes the slot property from the incoming event. For example, a
                        // live slot on a channel that enables valvoro gets needSendVit true, while
                        // an archive slot gets false.
                        mainAdsManager.openSlot(
                            typeSlotEvent,
                            DataSlot(
                                propertySlotEvent,
                                channelId,
                                channelName,
                                channelTz,
                                channelAddress,
                                needSendVit
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The current data slot is first reset to an idle slot, then the midroll slot is closed. The
     * isForceClose argument is not passed to closeSlot here.
     */
    override fun closeMidRoll(isForceClose: Boolean) {
        mainAdsManager.apply {
            currentDataSlot = DataSlot(PropertySlotEvent.IDLE_SLOT)
            closeSlot(
                typeSlotEvent = TypeSlotEvent.MidRoll(PropertySlotEvent.IDLE_SLOT),
                isStopPlayerManifest = false
            )
        }
    }

    /**
     * An empty channelAddress is the default; the call is passed straight to the manager.
     */
    fun tryToOpenMidrolls(
        isKids: Boolean,
        channelId: Int,
        channelTz: Int,
        channelName: String,
        channelAddress: String = ""
    ) {
        mainAdsManager.tryToOpenMidrolls(isKids, channelId, channelTz, channelName, channelAddress)
    }

    /**
     * Each close method builds an event of its own roll type carrying IDLE_SLOT, leaves the player
     * manifest running and passes isForceClose through.
     */
    override fun closePreRoll(isForceClose: Boolean) {
        mainAdsManager.closeSlot(
            TypeSlotEvent.PreRoll(PropertySlotEvent.IDLE_SLOT),
            isStopPlayerManifest = false,
            isForceClose = isForceClose
        )
    }

    override fun closePostRoll(isForceClose: Boolean) {
        mainAdsManager.closeSlot(
            TypeSlotEvent.PostRoll(PropertySlotEvent.IDLE_SLOT),
            isStopPlayerManifest = false,
            isForceClose = isForceClose
        )
    }

    override fun closeExitRoll(isForceClose: Boolean) {
        mainAdsManager.closeSlot(
            TypeSlotEvent.ExitRoll(PropertySlotEvent.IDLE_SLOT),
            isStopPlayerManifest = false,
            isForceClose = isForceClose
        )
    }

    override fun closePauseRoll(isForceClose: Boolean) {
        mainAdsManager.closeSlot(
            TypeSlotEvent.PauseRoll(PropertySlotEvent.IDLE_SLOT),
            isStopPlayerManifest = false,
            isForceClose = isForceClose
        )
    }
}
