/*
 * Runs the exit-roll ad slot. initExitRoll stores the slot pattern and, for playable slot kinds,
 * calls openSlotLogic. That method screens and filters the loaded blocks, then either installs a
 * ready cached interstitial or hands the block list to walkAdsList. After that, the player's cache
 * states drive preparing and readiness, and its playing states drive manager state changes and
 * showing or detaching the ad container. The isInitialized flag links the two callbacks: caching
 * reaching Done sets it and the end of playback clears it, so playing states outside that window
 * are ignored.
 */
package ru.alnera.ads.slots.exitroll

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
import ru.alnera.ads.models.patterns.slotsPatterns.ExitRollDataPattern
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
import ru.alnera.ads.utils.isInstreamSdk
import ru.alnera.ads.utils.isInterstitialSdk
import ru.alnera.ads.utils.WebViewValidator

/**
 * Fixes the inherited block place to EXIT; every other constructor argument passes straight
 * through to AdsManager.
 */
internal class ExitRollManager(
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
    internalVideoFactory: InternalVideoFactory?,
) : AdsManager(
    appCompatActivity = appCompatActivity,
    managerScope = adsMainScope,
    repositoryManager = repositoryManager,
    videoAdContainer = videoAdContainer,
    language = language,
    appName = appName,
    cacheStore = cacheStore,
    blockPalace = BlockPalace.EXIT,
    adsLabel = adsLabel,
    adsButton = adsButton,
    disableButtonListener = disableButtonListener,
    showDisableAdsButton = showDisableAdsButton,
    internalVideoFactory = internalVideoFactory
) {

    /**
     * Replaced on each initExitRoll call; the default instance applies before the first call,
     * including in isNeedShowAdsDisableButton.
     */
    private var exitRollDataPattern = ExitRollDataPattern()
    /**
     * Set when the player's cache state reaches Done; cleared when a slot opens or playback ends.
     * While it is false, onPlayingStateChange drops every event.
     */
    private var isInitialized = false

    suspend fun initExitRoll(
        exitRollDataPattern: ExitRollDataPattern,
        typeSlotEvent: TypeSlotEvent.ExitRoll
    ) {
        this.exitRollDataPattern = exitRollDataPattern

        // Ordinary, archive and demo slots open the roll, and kids slots are reported as
        // unavailable. Idle, NSK and DAT slots do nothing but keep the newly stored pattern.
        when (typeSlotEvent.propertySlotEvent) {
            PropertySlotEvent.VOD_SLOT, PropertySlotEvent.ARCHIVE_SLOT, PropertySlotEvent.DEFAULT_SLOT,
            PropertySlotEvent.DEMO_SLOT, PropertySlotEvent.DEMO_ARCHIVE -> {
                openSlotLogic()
            }

            PropertySlotEvent.KIDS_SLOT, PropertySlotEvent.KIDS_ARCHIVE -> {
                badSlot(
                    BadSlotCause.UNAVAILABLE,
                    BlockPalace.EXIT,
                )
            }

            PropertySlotEvent.IDLE_SLOT, PropertySlotEvent.NSK_SLOT, PropertySlotEvent.DAT_SLOT -> Unit
        }
    }

    override fun isNeedShowAdsDisableButton(): Boolean = exitRollDataPattern.showDisableAdsButton

    /**
     * Exit slots use the non-targeted block list fetched once from the repository.
     */
    override suspend fun loadAdsFromSlotOneTime(): List<FullScreenBlock> {
        return repositoryManager.getNotTargetAdsOneTime()
    }

    /**
     * When the block index runs past the list, the manager ends with false; endToPlaying passes
     * true instead.
     */
    override fun onAdIndexFilled() {
        changeState(NextEndAdManagerState(false))
    }

    /**
     * Per-slot flags and the bad-block list are reset first, so a reopened slot starts fresh even
     * if it exits early below.
     */
    override suspend fun openSlotLogic(typeSlotEvent: TypeSlotEvent?) {
        currentNameState = "IDLE_NAME"
        isForceClosed = false
        isInitialized = false
        listBadBlock.clear()

        // Only in-stream SDK blocks are kept. This list is saved as slotAdsSnapshot and passed as
        // blockList to the early reports below.
        val loadedAds = loadAdsFromSlotOneTime()
            .filter { isInstreamSdk(it.typeSdk) }
        slotAdsSnapshot = loadedAds

        // A subscription or a missing WebView ends the slot before Timeout.incrementSlotCounter
        // runs, so these slots never reach it.
        when {
            SharedPref.hasSubscription(appCompatActivity) -> {
                badSlot(BadSlotCause.SUBSCRIPTION, BlockPalace.EXIT, blockList = loadedAds)
                return
            }

            !WebViewValidator.isWebViewAvailable(appCompatActivity.applicationContext) -> {
                badSlot(BadSlotCause.NOT_WEB_VIEW, BlockPalace.EXIT, blockList = loadedAds)
                return
            }

            else -> Unit
        }
        Timeout.incrementSlotCounter()

        // A disabled exit roll is reported only after the counter has been incremented.
        if (!exitRollDataPattern.exitRollEnabled) {
            badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.EXIT, blockList = loadedAds)
            return
        }

        // Outside TV mode, once the interstitial timeout has passed, a ready cached interstitial
        // takes priority over the loaded list. It is reported as a good slot even when loadedAds
        // is empty.
        if (!AdsTuning.isTvMode && Timeout.hasInterstitialTimeoutPassed(repositoryManager.interstitialTimeoutMillis)) {
            val cacheAdPlayer = getCachedInterstitialPlayer()
            if (cacheAdPlayer != null) {
                goodSlot(BlockPalace.EXIT, blockList = loadedAds)
                installCachedInterstitialPlayer(cacheAdPlayer)
                return
            }
        }

        if (loadedAds.isEmpty()) {
            badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.EXIT, blockList = loadedAds)
            return
        }

        // Until the video ad timeout has passed only interstitial blocks are allowed
        val playbackAds = if (Timeout.hasVideoAdTimeoutPassed(exitRollDataPattern.videoAdTimeoutMill)) {
            loadedAds
        } else {
            loadedAds.filter { isInterstitialSdk(it.typeSdk) }
        }

        // Example: before the video timeout, two loaded blocks with no interstitial SDK among them
        // filter to an empty list, which is reported as TIMEOUT rather than UNAVAILABLE.
        if (playbackAds.isEmpty()) {
            badSlot(BadSlotCause.TIMEOUT, BlockPalace.EXIT, blockList = playbackAds)
            return
        }

        goodSlot(BlockPalace.EXIT, blockList = playbackAds)

        // The queue and late flags match those in installCachedInterstitialPlayer; walkAdsList
        // then works through adsDataList from index 0.
        adsDataList = playbackAds
        isFreeQueue = true
        blockQueue = false
        recordAdPlayer.setIsLate(true, "exit openSlotLogic")

        adIndex = 0
        walkAdsList(adsDataList)
    }

    /**
     * Returns the store's live player only if it is an InterstitialAdPlayer whose cache state is
     * already Done. Any other player, or none, gives null, and openSlotLogic falls through to the
     * loaded list.
     */
    private fun getCachedInterstitialPlayer(): InterstitialAdPlayer? {
        val cacheAdPlayer = cacheStore.getAlivePlayer() as? InterstitialAdPlayer ?: return null
        if (cacheAdPlayer.playerState.currentState.value !is AdState.CacheState.Done) {
            AdsLogger.d("ads_EXIT_roll_manager", "Межстраничка из кеша не готова, playerState = ${cacheAdPlayer.playerState.currentState.value}")
            return null
        }
        return cacheAdPlayer
    }

    /**
     * Sets up the queue as the normal path does, attaches the current dataSlot and marks the
     * player as taken from the store. It then installs the player directly, without walkAdsList.
     */
    private fun installCachedInterstitialPlayer(cacheAdPlayer: InterstitialAdPlayer) {
        AdsLogger.d("ads_EXIT_roll_manager", "К показу установлена межстраничка из кеша")
        isFreeQueue = true
        blockQueue = false
        recordAdPlayer.setIsLate(true, "exit cached interstitial")
        adIndex = 0
        cacheAdPlayer.dataSlot = dataSlot
        cacheAdPlayer.cachePlayerFromStore = true
        recordAdPlayer.installPlayer(cacheAdPlayer)
    }

    /**
     * Interstitial players are refused here; this manager takes them from the cache only through
     * getCachedInterstitialPlayer.
     */
    override fun isCacheInjectionAllowed(cacheAdPlayer: BaseAdPlayer): Boolean {
        return cacheAdPlayer !is InterstitialAdPlayer
    }

    override fun closeRolls(isBackCall: Boolean, newSlotEvent: TypeSlotEvent?) {
        super.closeRolls(isBackCall, newSlotEvent)
        changeStateToEndIfNotIdle(false)
    }

    /**
     * Done is the only state that sets isInitialized and unlocks onPlayingStateChange. Error falls
     * back to loadAdsAfterBad, and ReadyToPrepare asks the player to prepare.
     */
    override fun onCacheStateChange(cacheState: AdState.CacheState) {
        AdsLogger.i("ads_EXIT_roll_manager", "cacheState: $cacheState")
        when (cacheState) {
            is AdState.CacheState.Idle, is AdState.CacheState.Preparing -> Unit
            is AdState.CacheState.Done -> {
                isInitialized = true
                recordAdPlayer.readyToPlay()
            }

            is AdState.CacheState.Error -> loadAdsAfterBad()

            is AdState.CacheState.ReadyToPrepare -> recordAdPlayer.preparePlayer()
        }
    }

    override fun onPlayingStateChange(playingState: AdState.PlayingState) {
        // Events that arrive before caching reached Done, or after endToPlaying, are dropped
        // without logging.
        if (!isInitialized) return

        AdsLogger.i("ads_EXIT_roll_manager", "playingState: $playingState")

        when (playingState) {
            is AdState.PlayingState.Idle, is AdState.PlayingState.Pause -> Unit

            is AdState.PlayingState.Done, is AdState.PlayingState.Error -> {
                endToPlaying()
            }

            is AdState.PlayingState.StartPlaying -> {
                // The play state records whether the player has a container at this moment.
                changeState(
                    NextPlayAdManagerState(
                        recordAdPlayer.getAdContainer() != null
                    )
                )

                // Attaching the container runs on the main looper. If the container is gone by
                // then, all containers are detached instead.
                Handler(Looper.getMainLooper()).post {
                    val adsBlockContainer = recordAdPlayer.getAdContainer()
                    if (adsBlockContainer == null) {
                        adsContainerManager.detachAll()
                        return@post
                    }

                    // Once shown, the container is brought to the front with the pattern's
                    // disable-button flag, label and button text, and its disable button, if
                    // present, calls disableAdsClick.
                    adsContainerManager.requestShowContainer(adsBlockContainer) {
                        adsBlockContainer.bringToFront(
                            exitRollDataPattern.showDisableAdsButton,
                            adsLabel,
                            adsButton
                        )
                        adsBlockContainer.getButtonDisableAds()?.setOnClickListener {
                            disableAdsClick(it)
                        }
                    }
                }
            }

            is AdState.PlayingState.Resume -> {
                changeState(
                    NextPlayAdManagerState(
                        recordAdPlayer.getAdContainer() != null
                    )
                )
            }

            is AdState.PlayingState.CallStartToPlaying -> {
                // CallStartToPlaying only marks the manager ready; the play state follows on
                // StartPlaying.
                changeState(NextReadyAdManagerState())
            }
        }
    }

    /**
     * Clears isInitialized at once so later playing events are ignored. Dropping the player,
     * detaching containers and moving to the end state with true are posted to the main looper in
     * that order.
     */
    private fun endToPlaying() {
        isInitialized = false
        Handler(Looper.getMainLooper()).post {
            recordAdPlayer.dropPlayingPlayer()
            adsContainerManager.detachAll()
            changeState(NextEndAdManagerState(true))
        }
    }
}
