/*
 * Runs the pause slot on top of AdsManager. initPauseRoll stores the slot pattern and, for
 * playable slot kinds, calls openSlotLogic, which either reports a bad slot, installs a ready
 * interstitial player from CacheStore, or walks a filtered block list. Cache callbacks make the
 * player ready, and only after that are playing callbacks turned into manager states, with Done
 * and Error tearing the player down on the main thread. The isInitialized flag links the two
 * callback streams and is reset whenever a slot opens or playback ends.
 */
package ru.alnera.ads.slots.pauseroll

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import ru.alnera.ads.RepositoryManager
import ru.alnera.ads.ad.players.base.AdState
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.ad.players.interstitial.InterstitialAdPlayer
import ru.alnera.ads.api.domain.internalVideoContract.InternalVideoFactory
import ru.alnera.ads.events.typeslot.PropertySlotEvent
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.models.patterns.slotsPatterns.PostRollDataPattern
import ru.alnera.ads.slots.CacheStore
import ru.alnera.ads.slots.base.AdsManager
import ru.alnera.ads.slots.base.managerstate.NextEndAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextPlayAdManagerState
import ru.alnera.ads.slots.base.managerstate.NextReadyAdManagerState
import ru.alnera.ads.statistic.enums.BadSlotCause
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.SharedPref
import ru.alnera.ads.utils.Timeout
import ru.alnera.ads.utils.WebViewValidator
import ru.alnera.ads.utils.isInstreamSdk
import ru.alnera.ads.utils.isInterstitialSdk

private const val PAUSE_TAG = "ads_PAUSE_roll_manager"

private const val TAG = "ads_PAUSE_roll_manager"

/**
 * Менеджер рекламного слота паузы.
 */
internal class PauseRollManager(
    appCompatActivity: AppCompatActivity,
    adsMainScope: CoroutineScope,
    repositoryManager: RepositoryManager,
    videoAdContainer: RelativeLayout?,
    language: String,
    appName: String,
    cacheStore: CacheStore,
    adsLabel: String,
    adsButton: String,
    disableButtonListener: View.OnClickListener,
    showDisableAdsButton: Boolean,
    internalVideoFactory: InternalVideoFactory?
) : AdsManager(
    appCompatActivity = appCompatActivity,
    managerScope = adsMainScope,
    repositoryManager = repositoryManager,
    videoAdContainer = videoAdContainer,
    language = language,
    appName = appName,
    cacheStore = cacheStore,
    blockPalace = BlockPalace.PAUSE,
    adsLabel = adsLabel,
    adsButton = adsButton,
    disableButtonListener = disableButtonListener,
    showDisableAdsButton = showDisableAdsButton,
    internalVideoFactory
) {

    /**
     * Set true only when caching reaches Done, and cleared by openSlotLogic and endToPlaying, so
     * playing events from a player that was never made ready, or that has already ended, are
     * ignored.
     */
    private var isInitialized = false

    /**
     * Holds defaults until initPauseRoll replaces it; it supplies the disable-button flag and the
     * video-ad timeout used to filter blocks.
     */
    private var pauseRollDataPattern = PostRollDataPattern()
    override fun isNeedShowAdsDisableButton(): Boolean {
        return pauseRollDataPattern.showDisableAdsButton
    }

    /**
     * Stores the pattern before dispatching, so openSlotLogic reads the new timeout. IDLE, NSK and
     * DAT slots do nothing, KIDS kinds are reported as UNAVAILABLE without loading ads, and every
     * other kind opens the slot.
     */
    suspend fun initPauseRoll(
        pauseRollDataPattern: PostRollDataPattern,
        typeSlotEvent: TypeSlotEvent.PauseRoll
    ) {
        this.pauseRollDataPattern = pauseRollDataPattern

        when (typeSlotEvent.propertySlotEvent) {
            PropertySlotEvent.IDLE_SLOT,
            PropertySlotEvent.NSK_SLOT,
            PropertySlotEvent.DAT_SLOT
            -> Unit

            PropertySlotEvent.VOD_SLOT,
            PropertySlotEvent.ARCHIVE_SLOT,
            PropertySlotEvent.DEFAULT_SLOT,
            PropertySlotEvent.DEMO_SLOT,
            PropertySlotEvent.DEMO_ARCHIVE -> {
                openSlotLogic()
            }

            PropertySlotEvent.KIDS_SLOT,
            PropertySlotEvent.KIDS_ARCHIVE -> badSlot(
                BadSlotCause.UNAVAILABLE,
                BlockPalace.PAUSE
            )
        }
    }

    /**
     * The first failing check reports a bad slot and returns. In order, the checks are
     * subscription, WebView, cached interstitial (which wins even over an empty list), empty list,
     * and then the video-ad timeout filter. Each report passes the list known at that point.
     */
    override suspend fun openSlotLogic(typeSlotEvent: TypeSlotEvent?) {
        currentNameState = "IDLE_NAME"
        isForceClosed = false
        isInitialized = false

        listBadBlock.clear()

        val allAds = loadAdsFromSlotOneTime()
        // Only blocks whose typeSdk passes isInstreamSdk are kept, and this filtered list, not
        // allAds, becomes slotAdsSnapshot.
        val adsList = allAds.filter { it.typeSdk.isInstreamSdk() }
        slotAdsSnapshot = adsList

        if (SharedPref.hasSubscription(appCompatActivity)) {
            badSlot(
                cause = BadSlotCause.SUBSCRIPTION,
                blockPalace = BlockPalace.PAUSE,
                blockList = adsList
            )
            return
        }

        if (!WebViewValidator.isWebViewAvailable(appCompatActivity.applicationContext)) {
            badSlot(
                cause = BadSlotCause.NOT_WEB_VIEW,
                blockPalace = BlockPalace.PAUSE,
                blockList = adsList
            )
            return
        }

        // The slot counter moves only after the subscription and WebView checks pass, so slots
        // rejected by those checks are not counted.
        Timeout.incrementSlotCounter()
        if (
            !AdsTuning.isTvMode() &&
            Timeout.hasInterstitialTimeoutPassed(repositoryManager.interstitialTimeoutMillis)
        ) {
            // This applies only outside TV mode and once the interstitial timeout has passed. A
            // cached player that is not ready yields null, and the list path continues.
            getCachedInterstitialPlayer()?.let { cacheAdPlayer ->
                goodSlot(BlockPalace.PAUSE, blockList = adsList)
                installCachedInterstitialPlayer(cacheAdPlayer)
                return
            }
        }

        if (adsList.isEmpty()) {
            badSlot(
                cause = BadSlotCause.UNAVAILABLE,
                blockPalace = BlockPalace.PAUSE,
                blockList = adsList
            )
            return
        }

        // Until the video-ad timeout has passed, only interstitial-SDK blocks remain. For example,
        // blocks A (isInterstitialSdk true) and B (false) shrink to [A].
        val videoAdsList = if (Timeout.hasVideoAdTimeoutPassed(pauseRollDataPattern.videoAdTimeoutMill)) {
            adsList
        } else {
            adsList.filter { it.typeSdk.isInterstitialSdk() }
        }

        // adsList was already checked to be non-empty, so an empty list here means the timeout
        // filter removed every block, which is why the cause is TIMEOUT.
        if (videoAdsList.isEmpty()) {
            badSlot(
                cause = BadSlotCause.TIMEOUT,
                blockPalace = BlockPalace.PAUSE,
                blockList = videoAdsList
            )
            return
        }

        goodSlot(BlockPalace.PAUSE, blockList = videoAdsList)
        adsDataList = videoAdsList

        // Queue flags and adIndex are reset before walkAdsList so the walk starts at the first
        // block with a free queue.
        isFreeQueue = true
        blockQueue = false
        recordAdPlayer.setIsLate(true, "pause openSlotLogic")
        adIndex = 0

        walkAdsList(adsDataList)
    }

    /**
     * Returns the alive cached player only when it is an InterstitialAdPlayer whose cache state is
     * already Done; any other player, or none, gives null.
     */
    private fun getCachedInterstitialPlayer(): InterstitialAdPlayer? {
        val cacheAdPlayer = cacheStore.getAlivePlayer() as? InterstitialAdPlayer ?: return null
        if (cacheAdPlayer.playerState.currentState.value !is AdState.CacheState.Done) {
            AdsLogger.d(TAG, "Межстраничка из кеша не готова, playerState = ${cacheAdPlayer.playerState.currentState.value}")
            return null
        }
        return cacheAdPlayer
    }

    /**
     * Performs the same queue reset as the list path, then binds the player to the current
     * dataSlot and marks it as coming from the store before handing it to recordAdPlayer.
     */
    private fun installCachedInterstitialPlayer(cacheAdPlayer: InterstitialAdPlayer) {
        AdsLogger.d(TAG, "К показу установлена межстраничка из кеша")

        isFreeQueue = true
        blockQueue = false
        recordAdPlayer.setIsLate(true, "pause cached interstitial")
        adIndex = 0

        cacheAdPlayer.dataSlot = dataSlot
        cacheAdPlayer.cachePlayerFromStore = true
        recordAdPlayer.installPlayer(cacheAdPlayer)
    }

    /**
     * Refuses interstitial players; in this class they are installed only by
     * installCachedInterstitialPlayer. Every other player type is accepted.
     */
    override fun isCacheInjectionAllowed(cacheAdPlayer: BaseAdPlayer): Boolean {
        return cacheAdPlayer !is InterstitialAdPlayer
    }

    override fun onAdIndexFilled() {
        changeState(NextEndAdManagerState(false))
    }

    override fun closeRolls(isBackCall: Boolean, newSlotEvent: TypeSlotEvent?) {
        super.closeRolls(isBackCall, newSlotEvent)
        changeStateToEndIfNotIdle(false)
    }

    /**
     * ReadyToPrepare asks the player to prepare, Done marks the manager initialized and calls
     * readyToPlay, Error falls back to loadAdsAfterBad, and Idle and Preparing need no action.
     */
    override fun onCacheStateChange(cacheState: AdState.CacheState) {
        AdsLogger.i(TAG, "cacheState: $cacheState")

        when (cacheState) {
            is AdState.CacheState.Done -> {
                isInitialized = true
                recordAdPlayer.readyToPlay()
            }

            is AdState.CacheState.Error -> loadAdsAfterBad()
            is AdState.CacheState.Idle,
            is AdState.CacheState.Preparing -> Unit

            is AdState.CacheState.ReadyToPrepare -> {
                recordAdPlayer.preparePlayer()
            }
        }
    }

    /**
     * Clears isInitialized at once, so events that arrive before the posted block runs are
     * dropped. The block then drops the player, detaches containers and ends with true on the main
     * thread.
     */
    private fun endToPlaying() {
        isInitialized = false

        Handler(Looper.getMainLooper()).post {
            recordAdPlayer.dropPlayingPlayer()

            adsContainerManager.detachAll()

            changeState(NextEndAdManagerState(true))
        }
    }

    override fun onPlayingStateChange(playingState: AdState.PlayingState) {
        if (!isInitialized) return
        AdsLogger.i(TAG, "playingState: $playingState")

        when (playingState) {
            is AdState.PlayingState.Done -> {
                endToPlaying()
            }
            is AdState.PlayingState.Error -> {
                endToPlaying()
            }
            is AdState.PlayingState.Idle,
            is AdState.PlayingState.Pause -> Unit

            is AdState.PlayingState.Resume -> {
                changeState(
                    NextPlayAdManagerState(
                        recordAdPlayer.getAdContainer() != null
                    )
                )
            }

            is AdState.PlayingState.CallStartToPlaying -> {
                changeState(NextReadyAdManagerState())
            }

            is AdState.PlayingState.StartPlaying -> {
                changeState(
                    NextPlayAdManagerState(
                        recordAdPlayer.getAdContainer() != null
                    )
                )

                // The container is read again on the main thread. Without one, all containers are
                // detached; otherwise it is shown and, once shown, brought to front with the
                // label, the button text and the disable-button flag, and its disable button is
                // wired to disableAdsClick.
                Handler(Looper.getMainLooper()).post {
                    val adContainer = recordAdPlayer.getAdContainer()
                    if (adContainer == null) {
                        adsContainerManager.detachAll()
                    } else {
                        adsContainerManager.requestShowContainer(adContainer, onShown = {
                            adContainer.bringToFront(
                                pauseRollDataPattern.showDisableAdsButton,
                                adsLabel,
                                adsButton
                            )
                            adContainer.buttonDisableAds?.setOnClickListener(this::disableAdsClick)
                        })
                    }
                }
            }
        }
    }

    override suspend fun loadAdsFromSlotOneTime(): List<FullScreenBlock> {
        return repositoryManager.getNotTargetAdsOneTime()
    }
}
