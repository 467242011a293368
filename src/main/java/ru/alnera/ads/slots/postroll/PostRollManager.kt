/*
 * Runs the post-roll slot on top of AdsManager. initPostRoll stores the pattern and opens the slot
 * for playable slot kinds. openSlotLogic then reports a bad slot, installs a ready cached
 * interstitial player, or walks the filtered block list. Cache callbacks make the player ready and
 * set isInitialized; only then do playing callbacks become manager states, with Done and Error
 * ending the slot on the main thread.
 */
package ru.alnera.ads.slots.postroll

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
import ru.alnera.ads.utils.isInstreamSdk
import ru.alnera.ads.utils.isInterstitialSdk
import ru.alnera.ads.utils.WebViewValidator

private const val POST_TAG = "ads_POST_roll_manager"

private const val LOG_TAG = "ads_POST_roll_manager"

internal open class PostRollManager(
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
) :
    AdsManager(
        appCompatActivity = appCompatActivity,
        managerScope = adsMainScope,
        repositoryManager = repositoryManager,
        videoAdContainer = videoAdContainer,
        language = language,
        appName = appName,
        cacheStore = cacheStore,
        blockPalace = BlockPalace.POST,
        adsLabel = adsLabel,
        adsButton = adsButton,
        disableButtonListener = disableButtonListener,
        showDisableAdsButton = showDisableAdsButton,
        internalVideoFactory = internalVideoFactory,

        ) {

    /**
     * Holds defaults until initPostRoll replaces it; it supplies postRollEnabled, the video-ad
     * timeout and the disable-button flag.
     */
    private var postRollDataPattern = PostRollDataPattern()

    /**
     * Set on cache Done and cleared on slot open and in endToPlaying; onPlayingStateChange ignores
     * every event while it is false.
     */
    private var isInitialized = false

    /**
     * KIDS and KIDS_ARCHIVE are reported under BlockPalace.EXIT rather than POST. IDLE, DAT and
     * NSK do nothing, and the remaining kinds open the slot.
     */
    suspend fun initPostRoll(
        postRollDataPattern: PostRollDataPattern,
        typeSlotEvent: TypeSlotEvent.PostRoll,
    ) {
        this.postRollDataPattern = postRollDataPattern

        when (typeSlotEvent.propertySlotEvent) {
            PropertySlotEvent.IDLE_SLOT -> Unit
            PropertySlotEvent.VOD_SLOT -> openSlotLogic()
            PropertySlotEvent.DAT_SLOT -> Unit
            PropertySlotEvent.ARCHIVE_SLOT -> openSlotLogic()
            PropertySlotEvent.KIDS_SLOT -> badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.EXIT)
            PropertySlotEvent.KIDS_ARCHIVE -> badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.EXIT)
            PropertySlotEvent.DEFAULT_SLOT -> openSlotLogic()
            PropertySlotEvent.NSK_SLOT -> Unit
            PropertySlotEvent.DEMO_SLOT -> openSlotLogic()
            PropertySlotEvent.DEMO_ARCHIVE -> openSlotLogic()
        }

    }

    override fun isNeedShowAdsDisableButton() = postRollDataPattern.showDisableAdsButton

    /**
     * Yields a cached player only when it is an InterstitialAdPlayer in cache state Done. A
     * missing, other-typed or unfinished player gives null, and openSlotLogic falls through to the
     * list path.
     */
    private fun getCachedInterstitialPlayer(): InterstitialAdPlayer? {
        val cacheAdPlayer = cacheStore.getAlivePlayer() ?: return null
        if (cacheAdPlayer !is InterstitialAdPlayer) return null
        if (cacheAdPlayer.playerState.currentState.value !is AdState.CacheState.Done) {
            AdsLogger.d(
                LOG_TAG,
                "Межстраничка из кеша не готова, playerState = ${cacheAdPlayer.playerState.currentState.value}",
            )
            return null
        }

        return cacheAdPlayer
    }

    /**
     * Resets queue state and adIndex exactly as the list path does, then binds the player to this
     * dataSlot and flags it as taken from the store before installation.
     */
    private fun installCachedInterstitialPlayer(cacheAdPlayer: InterstitialAdPlayer) {
        AdsLogger.d(LOG_TAG, "К показу установлена межстраничка из кеша")
        isFreeQueue = true
        blockQueue = false
        recordAdPlayer.setIsLate(true, "post cached interstitial")
        adIndex = 0
        cacheAdPlayer.dataSlot = dataSlot
        cacheAdPlayer.cachePlayerFromStore = true
        recordAdPlayer.installPlayer(cacheAdPlayer)
    }

    /**
     * Interstitial players are refused; this class installs them only through
     * installCachedInterstitialPlayer.
     */
    override fun isCacheInjectionAllowed(cacheAdPlayer: BaseAdPlayer): Boolean {
        return cacheAdPlayer !is InterstitialAdPlayer
    }

    /**
     * Done sets isInitialized before readyToPlay so that the playing events that follow pass the
     * gate; Error hands over to loadAdsAfterBad.
     */
    override fun onCacheStateChange(cacheState: AdState.CacheState) {
        AdsLogger.i(LOG_TAG, "cacheState: $cacheState")
        when (cacheState) {
            is AdState.CacheState.Idle -> Unit
            is AdState.CacheState.Preparing -> Unit
            is AdState.CacheState.ReadyToPrepare -> recordAdPlayer.preparePlayer()
            is AdState.CacheState.Done -> {
                isInitialized = true
                recordAdPlayer.readyToPlay()
            }
            is AdState.CacheState.Error -> {
                loadAdsAfterBad()
            }
        }
    }

    /**
     * The flag is cleared synchronously, while the player drop, container detach and end state
     * with true run later on the main looper.
     */
    private fun endToPlaying() {
        isInitialized = false

        Handler(Looper.getMainLooper()).post {
            recordAdPlayer.dropPlayingPlayer()
            adsContainerManager.detachAll()

            changeState(NextEndAdManagerState(true))
        }
    }

    /**
     * Running past the last block index ends the slot with false, unlike endToPlaying, which
     * passes true.
     */
    override fun onAdIndexFilled() {
        changeState(NextEndAdManagerState(false))
    }

    /**
     * Base cleanup runs first; then the end state is entered unless the manager is idle.
     */
    override fun closeRolls(isBackCall: Boolean, newSlotEvent: TypeSlotEvent?) {
        super.closeRolls(isBackCall, newSlotEvent)
        changeStateToEndIfNotIdle(false)
    }

    override fun onPlayingStateChange(playingState: AdState.PlayingState) {
        if (isInitialized) {
            AdsLogger.i(LOG_TAG, "playingState: $playingState")
            when (playingState) {
                is AdState.PlayingState.Idle -> Unit
                is AdState.PlayingState.Pause -> Unit
                is AdState.PlayingState.CallStartToPlaying -> changeState(NextReadyAdManagerState())

                is AdState.PlayingState.StartPlaying -> {
                    changeState(NextPlayAdManagerState(recordAdPlayer.getAdContainer() != null))

                    // Posted so the container is shown on the main thread. With no container,
                    // every container is detached; otherwise the shown callback brings it to front
                    // and wires its disable button to disableAdsClick.
                    Handler(Looper.getMainLooper()).post {
                        with(recordAdPlayer) {
                            getAdContainer()?.let { container ->

                                adsContainerManager.requestShowContainer(container) {
                                    container.bringToFront(
                                        needShowDisableAdsButton = postRollDataPattern.showDisableAdsButton,
                                        adsLabelValue = adsLabel,
                                        adsButtonValue = adsButton,
                                    )
                                    container.buttonDisableAds?.setOnClickListener(
                                        { disableAdsClick(it) },
                                    )
                                }

                            } ?: let {
                                adsContainerManager.detachAll()
                            }
                        }
                    }

                }

                is AdState.PlayingState.Done -> {
                    endToPlaying()
                }

                is AdState.PlayingState.Error -> {
                    endToPlaying()
                }

                is AdState.PlayingState.Resume -> {
                    changeState(NextPlayAdManagerState(recordAdPlayer.getAdContainer() != null))
                }
            }
        }
    }

    /**
     * The post slot draws from the repository's not-target ads.
     */
    override suspend fun loadAdsFromSlotOneTime(): List<FullScreenBlock> =
        repositoryManager.getNotTargetAdsOneTime()

    /**
     * The first failing check reports a bad slot with the list known at that point and returns. In
     * order, the checks are subscription, WebView, postRollEnabled, cached interstitial, empty
     * list and video-ad timeout.
     */
    override suspend fun openSlotLogic(typeSlotEvent: TypeSlotEvent?) {

        currentNameState = "IDLE_NAME"
        isForceClosed = false
        isInitialized = false
        listBadBlock.clear()

        // This local list shadows the inherited adsDataList property, which is why the assignment
        // and the walk below use this.adsDataList.
        val adsDataList = loadAdsFromSlotOneTime()
            .filter { it.typeSdk.isInstreamSdk() }
        slotAdsSnapshot = adsDataList

        if (SharedPref.hasSubscription(appCompatActivity)) {
            badSlot(BadSlotCause.SUBSCRIPTION, BlockPalace.POST, blockList = adsDataList)
            return
        }

        if (!WebViewValidator.isWebViewAvailable(appCompatActivity.applicationContext)) {
            badSlot(BadSlotCause.NOT_WEB_VIEW, BlockPalace.POST, blockList = adsDataList)
            return
        }

        // Incremented after the subscription and WebView checks but before postRollEnabled, so a
        // disabled post-roll still counts as a slot.
        Timeout.incrementSlotCounter()

        if (!postRollDataPattern.postRollEnabled) {
            badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.POST, blockList = adsDataList)
            return
        }

        // A ready cached interstitial wins even when the block list is empty; a player that is not
        // ready lets the list path continue.
        if (!AdsTuning.isTvMode() && Timeout.hasInterstitialTimeoutPassed(repositoryManager.interstitialTimeoutMillis)) {
            val cachedInterstitialPlayer = getCachedInterstitialPlayer()
            if (cachedInterstitialPlayer != null) {
                goodSlot(BlockPalace.POST, blockList = adsDataList)
                installCachedInterstitialPlayer(cachedInterstitialPlayer)
                return
            }
        }

        if (adsDataList.isEmpty()) {
            badSlot(BadSlotCause.UNAVAILABLE, BlockPalace.POST, blockList = adsDataList)
            return
        }

        // Until the video ad timeout has passed, only interstitial blocks may be shown
        val finalAdsDataList = if (Timeout.hasVideoAdTimeoutPassed(postRollDataPattern.videoAdTimeoutMill)) {
            adsDataList
        } else {
            adsDataList.filter { it.typeSdk.isInterstitialSdk() }
        }

        // adsDataList was non-empty above, so emptiness here comes from the interstitial-only
        // filter. For example, two blocks where neither passes isInterstitialSdk leave nothing,
        // which gives TIMEOUT.
        if (finalAdsDataList.isEmpty()) {
            badSlot(BadSlotCause.TIMEOUT, BlockPalace.POST, blockList = finalAdsDataList)
            return
        }

        goodSlot(BlockPalace.POST, blockList = finalAdsDataList)

        this.adsDataList = finalAdsDataList
        // Queue flags and adIndex 0 are set before walkAdsList so the walk starts at the first
        // block.
        isFreeQueue = true
        blockQueue = false
        recordAdPlayer.setIsLate(true, "post openSlotLogic")
        adIndex = 0

        walkAdsList(this.adsDataList)
    }

}
