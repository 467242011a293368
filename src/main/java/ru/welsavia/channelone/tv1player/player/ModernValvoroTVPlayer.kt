/*
 * Runs pre-roll, mid-roll and pause-roll ad slots on top of a stream player, keeping one
 * concurrent queue of ad viewers per slot type. The prepare methods fill a queue from a list of
 * AdObject entries, sharing one ComplexSettings and one random value per call. The tryShow methods
 * drain a non-empty queue in a main-thread coroutine, handing each viewer to a show method, and
 * then finish the slot: the current ad is cleared, slot completion is tracked and the screen goes
 * back to the stream. While an ad is in progress, currentAdViewer and currentAdType record it, so
 * stopAdIfNeed can cancel it and end the matching slot. Per-type listener objects forward ad
 * lifecycle and overlay events to tracking and to the completion and ad-event callbacks.
 */
package ru.welsavia.channelone.tv1player.player

import android.view.View
import android.view.ViewGroup
import com.google.android.exoplayer2.ui.PlayerView
import java.util.Queue
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.ad.AdViewerMiddleware
import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.repos.PlayerDataSourceRepo
import ru.welsavia.channelone.tv1player.url.Mustache
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastProcessingListener
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlayTrackingListener
import ru.valvoro.models.Ad

/**
 * A player that plays Valvoro ad.
 *
 * @property videoPanel panel associated with the player
 * @property userAgent user agent
 * @property adContainerViewGroup view of ad container
 * @property mainVideoContainer video container
 * @property bufferingPlayerListener listener of buffering player
 * @property isTvPlayer flag that is responsible for current type of view. Mobile or Tv
 */
class ModernValvoroTVPlayer(
    videoPanel: VideoPanel,
    userAgent: String,
    private val adContainerViewGroup: ViewGroup,
    private val isTvPlayer: Boolean,
    mainVideoContainer: PlayerView,
    completionCallbacksListener: CompletionCallbacks,
    bufferingPlayerListener: BufferingPlayerListener,
    adEventsListener: AdEventsListener,
    private val onURLClick: (String) -> Unit,
    isInPictureInPicture: Boolean
) : ValvoroTVPlayer(
    videoPanel,
    userAgent,
    mainVideoContainer,
    completionCallbacksListener,
    bufferingPlayerListener,
    adEventsListener,
    isInPictureInPicture
) {
    // Ad blocks
    // A few ads in one unit
    private val preRollAdViewers: Queue<AdViewerMiddleware> = ConcurrentLinkedQueue()
    /**
     * Cleared and refilled by prepareMidRolls on every tryShowMidRollSlot call and drained with
     * poll in its coroutine; ConcurrentLinkedQueue lets releaseAdManagers clear it from outside
     * that coroutine without locking.
     */
    private val midRollAdViewers: Queue<AdViewerMiddleware> = ConcurrentLinkedQueue()
    /**
     * Refilled from the repository's pause-roll list on every tryShowPauseRollSlot call.
     */
    private val pauseRollAdViewers: Queue<AdViewerMiddleware> = ConcurrentLinkedQueue()

    /**
     * Set by finishPreRollSlot and never reset in this class.
     */
    private var preRollIsEnded = false
    /**
     * The viewer being prepared or played. Always written together with currentAdType through
     * setCurrentAd, and null when no ad is in progress.
     */
    private var currentAdViewer: AdViewerMiddleware? = null

    /**
     * Lifecycle callbacks for pre-roll ads. Start and unwrap errors are tracked and reported to
     * the completion callbacks with the VAST session id. Wrapper, no-banner and end-of-processing
     * events are only logged.
     */
    private val preRollVastProcessingListener = object : VastProcessingListener {
        override fun startPlayingAd(ad: Ad.InLine, vastSessionId: String) {
            Loggi.w("PREROLL $ad is start playing")
            trackCreativeStart(AdType.PREROLL)
            trackFirstPlayOrAdIfNeed()
            // The pre-roll starts the heartbeat only when the repository flag allows it during
            // ads. Mid-rolls and pause-rolls instead stop it when the flag is off.
            if (PlayerDataSourceRepo.getInstance().isEnableTnsHeartbeatDuringAds) {
                startHeartbeatTns()
            }
            completionCallbacksListener.onPreRollStarted(vastSessionId)
        }

        override fun endPlayingAd(ad: Ad.InLine, vastSessionId: String) {
            Loggi.d("PREROLL $ad playing is finished")
            trackCreativeEnd(AdType.PREROLL)
            completionCallbacksListener.onPreRollCompleted()
        }

        override fun gotWrapperAd(ad: Ad.Wrapper, vastSessionId: String) {
            Loggi.d("PREROLL $ad has wrapper")
        }

        override fun gotErrorWhileUnwrap(ad: Ad.Wrapper, error: Throwable, vastSessionId: String) {
            Loggi.w("PREROLL $ad has wrapping error")
            trackCreativeError(AdType.PREROLL, error)
            completionCallbacksListener.onPreRollError()
        }

        override fun endProcessingAd(ad: Ad.InLine, vastSessionId: String) {
            Loggi.d("PREROLL $ad processing is finished")
        }

        override fun gotNoBannerWhileUnwrap(ad: Ad.Wrapper, vastSessionId: String) {
            Loggi.w("PREROLL wrapper $ad has nobanner")
        }
    }

    /**
     * Lifecycle callbacks for mid-roll ads. Unlike the pre-roll listener, these report ad.ID
     * rather than the session id to the completion callbacks.
     */
    private val midRollVastProcessingListener = object : VastProcessingListener {
        override fun startPlayingAd(ad: Ad.InLine, vastSessionId: String) {
            Loggi.w("MIDROLL $ad is start playing")
            // Main-content tracking is ended before the ad starts, so its measured span does not
            // include the mid-roll.
            ifNeedTrackMainContentEnd()
            // With the flag on, the heartbeat keeps running through the mid-roll.
            if (PlayerDataSourceRepo.getInstance().isEnableTnsHeartbeatDuringAds.not()) {
                stopHeartbeatTns()
            }
            // The other heartbeat is always stopped here. finishMidRollSlot calls startHeartbeats
            // to bring it back.
            stopHeartbeat()
            completionCallbacksListener.onMidRollStarted(ad.ID)
            trackCreativeStart(AdType.MIDROLL)
        }

        override fun endPlayingAd(ad: Ad.InLine, vastSessionId: String) {
            Loggi.d("MIDROLL $ad playing is finished")
            completionCallbacksListener.onMidRollCompleted()
            trackCreativeEnd(AdType.MIDROLL)
        }

        override fun gotWrapperAd(ad: Ad.Wrapper, vastSessionId: String) {
            Loggi.d("MIDROLL $ad has wrapper")
        }

        override fun gotErrorWhileUnwrap(ad: Ad.Wrapper, error: Throwable, vastSessionId: String) {
            Loggi.w("MIDROLL $ad has wrapping error")
            completionCallbacksListener.onMidRollError()
            trackCreativeError(AdType.MIDROLL, error)
        }

        override fun endProcessingAd(ad: Ad.InLine, vastSessionId: String) {
            Loggi.d("MIDROLL $ad processing is finished")
        }

        override fun gotNoBannerWhileUnwrap(ad: Ad.Wrapper, vastSessionId: String) {
            Loggi.w("MIDROLL wrapper $ad has nobanner")
        }
    }

    /**
     * Lifecycle callbacks for pause-roll ads. Only the flag-controlled heartbeat is stopped here;
     * the other one is left running.
     */
    private val pauseRollVastProcessingListener = object : VastProcessingListener {
        override fun startPlayingAd(ad: Ad.InLine, vastSessionId: String) {
            Loggi.w("PAUSEROLL ad $ad is start playing")
            trackCreativeStart(AdType.PAUSEROLL)
            completionCallbacksListener.onPauseRollStarted(ad.ID)
            if (PlayerDataSourceRepo.getInstance().isEnableTnsHeartbeatDuringAds.not()) {
                stopHeartbeatTns()
            }
        }

        override fun endPlayingAd(ad: Ad.InLine, vastSessionId: String) {
            Loggi.d("PAUSEROLL $ad playing is finished")
            trackCreativeEnd(AdType.PAUSEROLL)
            completionCallbacksListener.onPauseRollCompleted()
        }

        override fun gotWrapperAd(ad: Ad.Wrapper, vastSessionId: String) {
            Loggi.d("PAUSEROLL $ad has wrapper")
        }

        override fun gotErrorWhileUnwrap(ad: Ad.Wrapper, error: Throwable, vastSessionId: String) {
            Loggi.w("PAUSEROLL $ad has wrapping error")
            trackCreativeError(AdType.PAUSEROLL, error)
            completionCallbacksListener.onPauseRollError()
        }

        override fun endProcessingAd(ad: Ad.InLine, vastSessionId: String) {
            Loggi.d("PAUSEROLL $ad processing is finished")
        }

        override fun gotNoBannerWhileUnwrap(ad: Ad.Wrapper, vastSessionId: String) {
            Loggi.w("PAUSEROLL $ad wrapper has nobanner")
        }
    }

    /**
     * Overlay events for pre-rolls. Buffering and time ticks go straight to adEventsListener, and
     * close and skip are both tracked as a skip.
     */
    private val preRollVastViewProcessingListener = object : VastViewOverlayTrackingListener {
        override fun onBuffering(isBuffering: Boolean) {
            adEventsListener.onBuffering(isBuffering)
        }

        override fun onClose() {
            Loggi.d("Click on close PREROLL advert")
            trackCreativeSkip(AdType.PREROLL)
        }

        override fun onSkip() {
            Loggi.d("Click on skip PREROLL advert")
            trackCreativeSkip(AdType.PREROLL)
        }

        override fun goTo() {
            Loggi.d("Click on PREROLL advert")
            trackAdvertClick(AdType.PREROLL)
            // An ad click is tracked and then reported to the completion callbacks as a pause of
            // the pre-roll.
            completionCallbacksListener.onPreRollPaused()
        }

        override fun onPlay() {
            Loggi.d("Click on play PREROLL advert")
        }

        override fun onTimeUpdate(time: Int) {
            adEventsListener.heartbeat(time)
        }
    }

    /**
     * Mid-roll overlay events, handled the same way as the pre-roll ones but tagged MIDROLL.
     */
    private val midRollVastViewProcessingListener = object : VastViewOverlayTrackingListener {
        override fun onBuffering(isBuffering: Boolean) {
            adEventsListener.onBuffering(isBuffering)
        }

        override fun onClose() {
            Loggi.d("Click on close MIDROLL advert")
            trackCreativeSkip(AdType.MIDROLL)
        }

        override fun onSkip() {
            Loggi.d("Click on skip MIDROLL advert")
            trackCreativeSkip(AdType.MIDROLL)
        }

        override fun goTo() {
            Loggi.d("Click on MIDROLL advert")
            trackAdvertClick(AdType.MIDROLL)
            completionCallbacksListener.onMidRollPaused()
        }

        override fun onPlay() {
            Loggi.d("Click on play MIDROLL advert")
        }

        override fun onTimeUpdate(time: Int) {
            adEventsListener.heartbeat(time)
        }
    }

    /**
     * Pause-roll overlay events, handled the same way but tagged PAUSEROLL.
     */
    private val pauseRollVastViewProcessingListener = object : VastViewOverlayTrackingListener {
        override fun onBuffering(isBuffering: Boolean) {
            adEventsListener.onBuffering(isBuffering)
        }

        override fun onClose() {
            Loggi.d("Click on close PAUSEROLL advert")
            trackCreativeSkip(AdType.PAUSEROLL)
        }

        override fun onSkip() {
            Loggi.d("Click on skip PAUSEROLL advert")
            trackCreativeSkip(AdType.PAUSEROLL)
        }

        override fun goTo() {
            Loggi.d("Click on PAUSEROLL advert")
            trackAdvertClick(AdType.PAUSEROLL)
            completionCallbacksListener.onPauseRollPaused()
        }

        override fun onPlay() {
            Loggi.d("Click on play PAUSEROLL advert")
        }

        override fun onTimeUpdate(time: Int) {
            adEventsListener.heartbeat(time)
        }
    }

    /**
     * Called after prepareAd succeeds and before playAd. If the player was already released, all
     * queues and the current ad are dropped instead of the ad container being shown.
     */
    private fun changeStatePlayerForStartAd() {
        if (isPlayerReleased) {
            releaseAdManagers()
            return
        }

        adContainerViewGroup.visibility = View.VISIBLE
        // The stream view is disabled while the ad container is visible; needToShowProgressBar
        // decides whether a progress bar stays up.
        disableStreamPlayer(needToShowProgressBar)
        mVideoPlayer?.setState(VideoPlayer.State.ADVERT)
    }

    /**
     * Undoes changeStatePlayerForStartAd. It does nothing once the player is released.
     */
    private fun changeStatePlayerForStartStream(isNeedToStartPlayback: Boolean) {
        if (isPlayerReleased) return

        adContainerViewGroup.visibility = View.GONE
        mVideoPlayer?.setState(VideoPlayer.State.PREPARING)
        // With true, playback resumes and heartbeats and first-play tracking restart; with false,
        // the stream is left paused in PREPARING state.
        if (isNeedToStartPlayback) {
            mVideoPlayer?.start()
            startHeartbeats()
            trackFirstPlayOrAdIfNeed()
        } else {
            mVideoPlayer?.pause()
        }
        enableStreamPlayer()
    }

    /**
     * Both fields are set in one place, so stopAdIfNeed never sees a viewer without its type or a
     * type without its viewer.
     */
    private fun setCurrentAd(currentAdType: AdType?, currentAdViewer: AdViewerMiddleware?) {
        this.currentAdViewer = currentAdViewer
        this.currentAdType = currentAdType
    }

    /**
     * Prepares and plays one pre-roll. Loading time is measured around prepareAd only. A
     * cancellation returns at once and skips the hidden-player wait. Any other exception is
     * tracked as a creative error and still reaches the wait loop.
     */
    private suspend fun showPreRollIfNeed(currentAd: AdViewerMiddleware) {
        setCurrentAd(
            currentAdType = AdType.PREROLL,
            currentAdViewer = currentAd
        )
        trackCreativeRequest(AdType.PREROLL)
        try {
            measureAdLoadingTime { currentAd.prepareAd() }
            changeStatePlayerForStartAd()
            currentAd.playAd()
        } catch (e: CancellationException) {
            Loggi.i("AD_PREROLL_CANCELED")
            return
        } catch (e: Exception) {
            trackCreativeError(AdType.PREROLL, e)
        }
        // Holds the draining loop while the player is hidden, so the next queued ad is not started
        // in the background. For example, being hidden for 1.2 s takes three checks of 500 ms
        // each, about 1.5 s.
        while (isPlayerHidden) {
            delay(FOREGROUND_CHECK_TIMEOUT)
        }
    }

    /**
     * Same flow as the pre-roll, but the ad only plays if its duration, converted by msToSeconds,
     * fits the remaining budget. Being internal, it can also be called from elsewhere in the
     * module.
     */
    internal suspend fun showMidRollIfNeed(currentAd: AdViewerMiddleware, freeTimeForAdSec: Double) {
        setCurrentAd(
            currentAdType = AdType.MIDROLL,
            currentAdViewer = currentAd
        )
        trackCreativeRequest(AdType.MIDROLL)
        try {
            measureAdLoadingTime { currentAd.prepareAd() }
            // With a converted duration of 30 and freeTimeForAdSec of 20, the else branch runs.
            // releaseAdManagers then empties every queue, so the remaining mid-rolls in this slot
            // are dropped as well.
            if (TimeUtils.run { currentAd.adDurationSec.msToSeconds() } <= freeTimeForAdSec) {
                changeStatePlayerForStartAd()
                currentAd.playAd()
            } else releaseAdManagers()
        } catch (e: CancellationException) {
            Loggi.i("AD_MIDROLL_CANCELED")
            return
        } catch (e: Exception) {
            trackCreativeError(AdType.MIDROLL, e)
        }
        while (isPlayerHidden) {
            delay(FOREGROUND_CHECK_TIMEOUT)
        }
    }

    /**
     * Same flow as showPreRollIfNeed, tagged PAUSEROLL.
     */
    private suspend fun showPauseRollIfNeed(currentAd: AdViewerMiddleware) {
        setCurrentAd(
            currentAdType = AdType.PAUSEROLL,
            currentAdViewer = currentAd
        )
        trackCreativeRequest(AdType.PAUSEROLL)
        try {
            measureAdLoadingTime { currentAd.prepareAd() }
            changeStatePlayerForStartAd()
            currentAd.playAd()
        } catch (e: CancellationException) {
            Loggi.i("AD_PAUSEROLL_CANCELED")
            return
        } catch (e: Exception) {
            trackCreativeError(AdType.PAUSEROLL, e)
        }
        while (isPlayerHidden) {
            delay(FOREGROUND_CHECK_TIMEOUT)
        }
    }

    /**
     * Ends the pre-roll slot: the current ad is cleared, completion is tracked and the mid-roll
     * timeout timer is armed before the stream is handed back.
     */
    private fun finishPreRollSlot() {
        preRollIsEnded = true
        clearCurrentAd()
        trackAdSlotComplete(AdType.PREROLL)

        setupMidRollTimeoutTimer()

        // Whether the main video starts by itself after pre-rolls comes from the repository; with
        // false, the stream stays paused.
        val isNeedToStartPlayback = PlayerDataSourceRepo.getInstance()
            .isAutoPlaybackMainVideo

        changeStatePlayerForStartStream(isNeedToStartPlayback)
    }

    /**
     * Mid-roll and pause-roll slots always resume the stream, unlike the pre-roll slot.
     */
    private fun finishMidRollSlot() {
        clearCurrentAd()
        trackAdSlotComplete(AdType.MIDROLL)
        startHeartbeats()
        changeStatePlayerForStartStream(true)
    }

    /**
     * Same as finishMidRollSlot but tracks pause-roll slot completion.
     */
    private fun finishPauseRollSlot() {
        clearCurrentAd()
        trackAdSlotComplete(AdType.PAUSEROLL)
        startHeartbeats()
        changeStatePlayerForStartStream(true)
    }

    //region Ad settings
    private fun initAdSettings(adType: AdType): ComplexSettings {
        // POSTROLL throws IllegalArgumentException, so only the three other slot types can get
        // settings here.
        val trackingListener = when (adType) {
            AdType.PREROLL -> preRollVastViewProcessingListener
            AdType.MIDROLL -> midRollVastViewProcessingListener
            AdType.PAUSEROLL -> pauseRollVastViewProcessingListener
            AdType.POSTROLL -> throw IllegalArgumentException("No post-rolls in this player")
        }
        val adProcessingListener = when (adType) {
            AdType.PREROLL -> preRollVastProcessingListener
            AdType.MIDROLL -> midRollVastProcessingListener
            AdType.PAUSEROLL -> pauseRollVastProcessingListener
            AdType.POSTROLL -> throw IllegalArgumentException("No post-rolls in this player")
        }

        // The container reference and context lambda are read by the settings when needed. The
        // overlay producer, however, is captured as the current value of the field, so
        // setVastViewOverlayProducer must run before a prepare call for that batch to use it.
        return ComplexSettings(
            inlineView = this::adContainerViewGroup,
            activityContext = { adContainerViewGroup.context },
            showUrlHandler = onURLClick,
            vastProcessingListener = adProcessingListener,
            vastTrackingListener = trackingListener,
            isTvPlayer = isTvPlayer,
            vastViewOverlayProducer = vastViewOverlayProducer
        )
    }
    //endregion

    //region Override
    override fun tryShowPreRollSlot() {
        // This method does not refill the queue itself. It relies on preparePreRolls having run,
        // unlike the pause and mid-roll slots, which refill on each call. An empty queue finishes
        // the slot synchronously.
        super.tryShowPreRollSlot()
        if (preRollAdViewers.isEmpty()) {
            finishPreRollSlot()
            return
        }
        launch(Dispatchers.Main) {
            while (!preRollAdViewers.isEmpty()) {
                val ad = preRollAdViewers.poll()
                // A polled ad that fails any check is discarded, not retried. For example, with
                // three queued ads in picture-in-picture mode, all three are polled and skipped,
                // and then the slot finishes.
                if (ad != null && isAdsAllowed() && !isInPictureInPicture &&
                    getState() != VideoPlayer.State.RESTRICTION && !isPlayerHidden
                ) {
                    showPreRollIfNeed(ad)
                }
            }
            finishPreRollSlot()
        }
    }

    override fun tryShowPauseRollSlot() {
        // The queue is rebuilt from the repository's pause-roll list every time, dropping whatever
        // was left from the previous pause.
        preparePauseRolls(PlayerDataSourceRepo.getInstance().pauseRollUrls)
        if (pauseRollAdViewers.isEmpty()) {
            finishPauseRollSlot()
            return
        }
        launch(Dispatchers.Main) {
            while (!pauseRollAdViewers.isEmpty()) {
                val ad = pauseRollAdViewers.poll()
                // Pause-rolls check fewer conditions than pre-rolls: neither the RESTRICTION state
                // nor a hidden player stops them.
                if (ad != null && isAdsAllowed() && !isInPictureInPicture) {
                    showPauseRollIfNeed(ad)
                }
            }
            finishPauseRollSlot()
        }
    }

    override fun tryShowMidRollSlot(freeTimeForAdSec: Double) {
        // Outside STARTED the slot is neither prepared nor finished, so no slot-complete tracking
        // or stream restart happens.
        if (getState() != VideoPlayer.State.STARTED) {
            Loggi.d("Player status is not STARTED. Skip midroll ad block.")
            return
        }

        prepareMidRolls(PlayerDataSourceRepo.getInstance().midRollUrls)
        if (midRollAdViewers.isEmpty()) {
            finishMidRollSlot()
            return
        }

        // Remaining time budget for this slot. The elapsed time of each show call (loading,
        // playing and any hidden wait) is subtracted from it. For example, with 60 s and a first
        // ad taking 35 s, the second ad gets 25 s.
        var freeTime = freeTimeForAdSec
        launch(Dispatchers.Main) {
            while (!midRollAdViewers.isEmpty()) {
                val ad = midRollAdViewers.poll()
                if (ad != null) {
                    if (getState() == VideoPlayer.State.RESTRICTION) continue
                    if (isPlayerHidden) continue
                    if (isAdsAllowed().not()) continue
                    if (isInPictureInPicture) continue
                    // Only a negative budget is skipped here; a budget of exactly 0.0 still
                    // reaches showMidRollIfNeed, where the duration check decides.
                    if (freeTime < 0.0) continue
                    val timeSec = TimeUtils.measureTimeInSec {
                        showMidRollIfNeed(ad, freeTime)
                    }
                    freeTime -= timeSec
                }
            }
            finishMidRollSlot()
        }
    }

    /**
     * The viewer is cancelled before the fields are cleared, so it cannot keep playing after
     * losing its reference.
     */
    override fun clearCurrentAd() {
        currentAdViewer?.cancel()
        setCurrentAd(currentAdViewer = null, currentAdType = null)
    }

    override fun stopAdIfNeed() {
        // Returns early when no ad is in progress. Otherwise the ad is cancelled and the matching
        // finish method restores the stream, which calls clearCurrentAd again.
        if (currentAdViewer == null && currentAdType == null) return
        currentAdViewer?.cancel()
        when (currentAdType) {
            AdType.PREROLL -> finishPreRollSlot()
            AdType.MIDROLL -> finishMidRollSlot()
            AdType.PAUSEROLL -> finishPauseRollSlot()
            else -> clearCurrentAd()
        }
    }

    /**
     * Emptying the queues makes each draining loop exit after its current iteration; the current
     * ad is cancelled as well.
     */
    override fun releaseAdManagers() {
        preRollAdViewers.clear()
        midRollAdViewers.clear()
        pauseRollAdViewers.clear()
        clearCurrentAd()
    }

    /**
     * One random value is drawn per call and shared by every URL and parameter list in this batch.
     * A Modern entry whose resolved URL is empty is tracked as an error and not queued. The return
     * value is true whenever the input list is non-empty, even if nothing was queued.
     */
    override fun preparePreRolls(preRollUrls: List<AdObject>): Boolean {
        preRollAdViewers.clear()
        val adSettings = initAdSettings(AdType.PREROLL)
        val rand = Mustache.randomU32Int.toString()

        preRollUrls.forEach { ad ->
            when (ad) {
                is AdObject.Modern -> {
                    val url = adMustacheResolver.prepareUrl(ad.adServerUrl, rand)
                    if (url.isNotEmpty()) {
                        preRollAdViewers.add(AdViewerMiddleware(adSettings, url))
                    } else {
                        trackCreativeError(
                            AdType.PREROLL,
                            IllegalArgumentException(ERROR_MESSAGE_AD_NULL_OR_EMPTY_URL)
                        )
                    }
                }

                is AdObject.YandexInstream -> {
                    // The instream variant is queued with its page id, category and parameters,
                    // resolved with the same random value, plus the slot name "preroll".
                    preRollAdViewers.add(
                        AdViewerMiddleware(
                            adSettings,
                            ad.yandexAdsNetworkPageId,
                            ad.yandexAdsNetworkCategory,
                            adMustacheResolver.prepareParamsList(
                                ad.yandexAdsNetworkParams,
                                rand
                            ),
                            listOf("preroll")
                        )
                    )
                }
            }
        }

        return preRollUrls.isNotEmpty()
    }

    /**
     * Same building rules as preparePreRolls, but for the mid-roll queue, with no return value and
     * the slot name "midroll".
     */
    override fun prepareMidRolls(midRollUrls: List<AdObject>) {
        midRollAdViewers.clear()
        val adSettings = initAdSettings(AdType.MIDROLL)
        val rand = Mustache.randomU32Int.toString()
        midRollUrls.forEach { ad ->
            when (ad) {
                is AdObject.Modern -> {
                    val url = adMustacheResolver.prepareUrl(ad.adServerUrl, rand)
                    if (url.isNotEmpty()) {
                        midRollAdViewers.add(AdViewerMiddleware(adSettings, url))
                    } else {
                        trackCreativeError(
                            AdType.MIDROLL,
                            IllegalArgumentException(ERROR_MESSAGE_AD_NULL_OR_EMPTY_URL)
                        )
                    }
                }

                is AdObject.YandexInstream -> {
                    midRollAdViewers.add(
                        AdViewerMiddleware(
                            adSettings,
                            ad.yandexAdsNetworkPageId,
                            ad.yandexAdsNetworkCategory,
                            adMustacheResolver.prepareParamsList(
                                ad.yandexAdsNetworkParams,
                                rand
                            ),
                            listOf("midroll")
                        )
                    )
                }
            }
        }
    }

    /**
     * Same building rules again for the pause-roll queue, with the slot name "pauseroll".
     */
    override fun preparePauseRolls(pauseRollUrls: List<AdObject>) {
        pauseRollAdViewers.clear()
        val adSettings = initAdSettings(AdType.PAUSEROLL)
        val rand = Mustache.randomU32Int.toString()
        pauseRollUrls.forEach { ad ->
            when (ad) {
                is AdObject.Modern -> {
                    val url = adMustacheResolver.prepareUrl(ad.adServerUrl, rand)
                    if (url.isNotEmpty()) {
                        pauseRollAdViewers.add(AdViewerMiddleware(adSettings, url))
                    } else {
                        trackCreativeError(
                            AdType.PAUSEROLL,
                            IllegalArgumentException(ERROR_MESSAGE_AD_NULL_OR_EMPTY_URL)
                        )
                    }
                }

                is AdObject.YandexInstream -> {
                    pauseRollAdViewers.add(
                        AdViewerMiddleware(
                            adSettings,
                            ad.yandexAdsNetworkPageId,
                            ad.yandexAdsNetworkCategory,
                            adMustacheResolver.prepareParamsList(
                                ad.yandexAdsNetworkParams,
                                rand
                            ),
                            listOf("pauseroll")
                        )
                    )
                }
            }
        }
    }
    //endregion

    //region Listeners
    private var vastViewOverlayProducer: (() -> VastViewOverlay)? = null

    /**
     * Only affects settings built by later prepare calls, because initAdSettings copies the
     * current value.
     */
    fun setVastViewOverlayProducer(vastViewOverlayProducer: () -> VastViewOverlay) {
        this.vastViewOverlayProducer = vastViewOverlayProducer
    }
    //endregion

    companion object {
        /**
         * Interval, in milliseconds, between checks of isPlayerHidden in the show methods.
         */
        private const val FOREGROUND_CHECK_TIMEOUT = 500L
    }
}
