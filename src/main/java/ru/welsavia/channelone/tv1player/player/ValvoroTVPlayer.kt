/*
 * Drives a live-stream player: it owns one VideoPlayer and sends that player's state, buffering
 * and subtitle events to the statistic tracker, the heartbeat tracker and the host's callbacks. Ad
 * playback is left to subclasses through abstract hooks. start() must run first: it builds the ad
 * resolver, the trackers, the CDN list and the restriction observer, then shows the main video
 * through a VideoPanelPresenter and may request a pre-roll. Stream metadata timestamps, shifted by
 * the source's timestampDelta, feed the tracker, the restriction resolver and mid-roll scheduling.
 * A restriction swaps the main video for a looping replacement stream or a default blackout, and
 * startMainVideo() swaps back. Coroutines run on the main dispatcher under a supervisor job whose
 * children stop() cancels.
 */
package ru.welsavia.channelone.tv1player.player

import android.net.Uri
import android.view.View
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import java.net.URL
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.ad.AdMustacheResolver
import ru.welsavia.channelone.tv1player.api.entries.AdInjection
import ru.welsavia.channelone.tv1player.api.model.AdObject
import ru.welsavia.channelone.tv1player.entities.Cdn
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.entities.Subtitle
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.ErrorCodeType
import ru.welsavia.channelone.tv1player.player.model.LoadControlsProperties
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource
import ru.welsavia.channelone.tv1player.player.model.SourceInfo
import ru.welsavia.channelone.tv1player.player.model.VideoType
import ru.welsavia.channelone.tv1player.player.model.VolumeState
import ru.welsavia.channelone.tv1player.repos.PlayerDataSourceRepo
import ru.welsavia.channelone.tv1player.tracker.internal.HeartbeatTracker
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatiscticCallbacks
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.StreamType
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.welsavia.channelone.tv1player.widget.OnFullScreenChangeListener
import ru.welsavia.channelone.tv1player.widget.OnVisibilityChangeListener
import ru.welsavia.channelone.tv1player.widget.ValvoroPlayerToolbarListener

/**
 * Subclasses supply the ad side: preparing pre-, mid- and pause-rolls, showing slots, and stopping
 * or releasing ad managers. This class decides when those slots are requested. It is also its own
 * CoroutineScope, so a plain launch here runs on Dispatchers.Main unless another dispatcher is
 * passed.
 */
abstract class ValvoroTVPlayer(
    private val mVideoPanel: VideoPanel,
    private val mUserAgent: String,
    private val mainVideoContainer: PlayerView,
    private val completionCallbacksListener: CompletionCallbacks,
    private var bufferingPlayerListener: BufferingPlayerListener,
    private var adEventsListener: AdEventsListener,
    protected var isInPictureInPicture: Boolean
) : ValvoroTvPlayerApi, RestrictionsListener, ValvoroTvPlayerLifecycleBehaviour,
    AdPlayer,
    CoroutineScope {

    companion object {

        /**
         * Minimum gap of 15 000 ms between two counted buffering events, or two counted errors, on
         * the current CDN. Events that come sooner after the last counted one still reach the UI
         * and trackers, but they are not counted.
         */
        const val COUNT_GAP = 1000 * 15L
        const val ERROR_MESSAGE_AD_NULL_OR_EMPTY_URL = "Vast url is null or empty"
        private val TAG = ValvoroTVPlayer::class.java.simpleName

    }

    /**
     * A SupervisorJob lets one failing launched child end without cancelling its siblings. stop()
     * cancels only the children, so the job stays active and later launch calls still run.
     */
    private val job: CompletableJob = SupervisorJob()
    /**
     * This is a getter, so it is evaluated on each access, but it combines the main dispatcher
     * with the same single job every time.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Assigned in start() from the EPG provider passed there. Reading it before start() throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var adMustacheResolver: AdMustacheResolver

    /**
     * Receives every non-null player state. It is called before the external state listener and
     * before the tracker update, and the default instance ignores the state.
     */
    interface OnChromeCastStateChangedListener {
        fun onStateChanged(state: VideoPlayer.State)
    }

    // чужие трекеры
    private var mValvoroTrackerCallbacks: ValvoroStatiscticCallbacks? = null

    /**
     * Created in start(). It is tied to the statistic tracker only when the callbacks are a
     * ValvoroStatisticTracker. stop() sets it to null, and after that every heartbeat call here is
     * a no-op.
     */
    private var mHeartbeatTracker: HeartbeatTracker? = null

    /**
     * Latches on the first firstPlayOrAd report, so that report is sent at most once per player
     * instance. Nothing here resets it.
     */
    private var mIsFirstPlayOrAdTracked = false

    /**
     * Set by the main-video presenter's completion callback. Nothing in this class clears it.
     */
    protected var mMainVideoPlaybackCompleted = false

    /**
     * Present only when start() found valid restriction config. Every shifted timestamp goes to
     * it, and stop() stops it and drops it.
     */
    private var restrictionsResolver: RestrictionResolverApi? = null
    /**
     * These no-op defaults let the listeners be called without null checks. The full-screen,
     * visibility and seek-allowed listeners are only stored by this class.
     */
    private var onFullScreenChangeListener: OnFullScreenChangeListener =
        OnFullScreenChangeListener { }
    private var onVisibilityChangeListener: OnVisibilityChangeListener =
        OnVisibilityChangeListener { }
    private var onSeekAllowedChangeListener: ValvoroTvPlayerApi.OnSeekAllowedChangeListener =
        ValvoroTvPlayerApi.OnSeekAllowedChangeListener { }
    private var onChromeCastStateChangedListener: OnChromeCastStateChangedListener =
        object : OnChromeCastStateChangedListener {
            override fun onStateChanged(state: VideoPlayer.State) {
            }
        }
    /**
     * Read inside the state callback when each event arrives, so replacing it takes effect on the
     * next state change. stop() resets it to the empty listener.
     */
    private var externalPlayerStateListener: VideoPlayer.OnStateChangedListener =
        VideoPlayer.OnStateChangedListener.Empty
    /**
     * Created in init and never reassigned here. It is nullable, so each delegating getter falls
     * back to a default such as -1, false, ENABLED or State.NULL.
     */
    protected var mVideoPlayer: VideoPlayer? = null

    /**
     * The mid-roll slot schedule. The refresh loop replaces it with a whole new list; with
     * injections off it stays empty.
     */
    private var mAdInjections: List<AdInjection> = ArrayList()

    /**
     * False until the delay started by setupMidRollTimeoutTimer() runs out. The mid-roll check
     * reads it on each metadata timestamp.
     */
    private var canShowMidRoll = false

    protected var currentAdType: AdType? = null
    /**
     * Volatile so that a write made through setHiddenState() is visible to code that reads it on
     * another thread. When it is true, the presenter's onStart pauses playback instead of starting
     * heartbeats, unless picture-in-picture or background playback applies.
     */
    @Volatile
    protected var isPlayerHidden: Boolean = false

    /**
     * Set only by stop() and never cleared in this class.
     */
    protected var isPlayerReleased = false

    /**
     * Holds the latest main-video error. trackMainContentError() attaches it to its report, so a
     * report made after the failure still carries the cause.
     */
    private var lastStreamException: Exception? = null

    /**
     * Copied from the data source in start().
     */
    protected var needToShowProgressBar: Boolean = true

    /**
     * start() appends one active Cdn built from the source info. getCurrentCdn() returns the first
     * active entry, so buffering counts, error counts and bandwidth updates all go to it.
     */
    private val cdnList: MutableList<Cdn> = ArrayList()

    /**
     * Holds the wall-clock millis when start() ran, not a duration. getSummaryWatchTime() derives
     * elapsed seconds from it.
     */
    private var summaryWatchTime = 0L

    /**
     * Counts the main presenter's updateTime callbacks. It is not a time measured here, and
     * getTimeFromStartWatching() returns it unchanged.
     */
    private var timeUnpausedWatching = 0

    /**
     * Wall-clock ms of the last counted buffering start. Because it starts at 0, the first
     * buffering event is always counted.
     */
    private var lastBufferTimestamp = 0L
    /**
     * Wall-clock ms of the last counted main-video error. It is kept apart from the buffering
     * mark, so each kind has its own COUNT_GAP window.
     */
    private var lastFailureTimestamp = 0L

    /**
     * Set on a pause click and handed to PlayerDataSourceRepo.isNeedTryShowPauseRoll() on the next
     * play click. It is reset to 0 once a pause-roll is attempted.
     */
    private var lastPauseTimestamp = 0L

    /**
     * End of the last mid-roll slot used, in seconds. The start value of -1.0 lets the first slot
     * through, and any later timestamp at or before this value is refused, so one slot yields one
     * mid-roll request.
     */
    private var lastAdInjectionTimestampSec: Double = -1.0

    /**
     * True when the restriction has no replacement URL, or when the replacement stream failed.
     * startMainVideo() uses it to decide whether the hidden stream surface must be shown again.
     */
    private var isNeedDefaultBlackout = false

    private var epgProvider: EpgProvider? = null

    /**
     * A new presenter is created each time the main or replacement video is shown. hide(), show()
     * and stop() act on the latest one.
     */
    private var mVideoPanelPresenter: VideoPanelPresenter? = null

    /**
     * Wires the player's callbacks before any other method can run, and drops null states. A
     * buffering start raises the CDN's buffering count at most once per COUNT_GAP. For example,
     * with the last count at 0 s, a start at 10 s shows loading but is not counted; one at 16 s is
     * counted and moves the mark to 16 s.
     */
    init {
        val videoPlayer = VideoPlayer(mUserAgent)
        videoPlayer.setOnStateChangedListener(object : VideoPlayer.OnStateChangedListener {
            override fun onStateChanged(playerState: VideoPlayer.State?) {
                if (playerState == null) {
                    return
                }
                onChromeCastStateChangedListener.onStateChanged(playerState)
                externalPlayerStateListener.onStateChanged(playerState)
                updateTrackerState(playerState)
            }
        })
        videoPlayer.setOnBufferingChangedListener(object : VideoPlayer.OnBufferingChangedListener {
            override fun onBufferingChanged(buffering: Boolean) {
                getCurrentCdn()?.apply {
                    if (buffering) {
                        if (System.currentTimeMillis() - lastBufferTimestamp > COUNT_GAP) {
                            lastBufferTimestamp = System.currentTimeMillis()
                            incrementBuffering()
                        }
                    }
                }
                // The tracker, the loading view and the buffering listener get every start and
                // end, whatever the gap filter above decided.
                setTrackerToBufferingState(buffering)
                if (buffering) {
                    mVideoPanel.showLoading()
                    bufferingPlayerListener.bufferingStart()
                } else {
                    mVideoPanel.hideLoading()
                    bufferingPlayerListener.bufferingEnd()
                }
            }
        })
        // Subtitle toggles go only to the statistic tracker. This is set through a different
        // VideoPlayer method than setOnCaptionsChangeListener() uses.
        videoPlayer.setInternalOnSubtitlesChangedListener(object :
            VideoPlayer.OnSubtitlesChangeListener {
            override fun onSubtitlesChange(enabled: Boolean) {
                putSubtitlesFlagIntoTracker(enabled)
            }
        })
        mVideoPlayer = videoPlayer
    }

    abstract fun stopAdIfNeed()

    abstract fun releaseAdManagers()

    abstract fun clearCurrentAd()

    /**
     * Returns whether pre-rolls are ready. start() asks for a pre-roll slot only when this is
     * true, the EPG allows ads, and the data source marks a first start.
     */
    protected abstract fun preparePreRolls(preRollUrls: List<AdObject>): Boolean

    protected abstract fun preparePauseRolls(pauseRollUrls: List<AdObject>)

    /**
     * The base version only notifies the host callback. Nothing is played here.
     */
    override fun tryShowPreRollSlot() {
        completionCallbacksListener.onTryToShowPreRoll()
    }

    abstract override fun tryShowPauseRollSlot()

    /**
     * freeTimeForAdSec is the time left in the current injection slot, as tryInjectAd() computes
     * it.
     */
    abstract override fun tryShowMidRollSlot(freeTimeForAdSec: Double)

    protected abstract fun prepareMidRolls(midRollUrls: List<AdObject>)

    private fun initDefaultValues() {
    }

    /**
     * The order matters. Trackers must exist before trackInitPlayerComplete() reports, the ad
     * resolver before any ad hook runs, and preparePreRolls() must finish before showMainVideo()
     * so the pre-roll decision is known. The main video is always set up, even when a pre-roll is
     * requested straight after, and it starts or waits according to isAutoPlaybackMainVideo.
     */
    open override fun start(
        playerDataSource: PlayerDataSource, isPlayerHidden: Boolean,
        valvoroTrackerCallbacks: ValvoroStatiscticCallbacks?, epgProvider: EpgProvider?
    ) {
        this.isPlayerHidden = isPlayerHidden
        this.epgProvider = epgProvider
        needToShowProgressBar = playerDataSource.needToShowProgressBar
        adMustacheResolver = AdMustacheResolver(epgProvider)
        initValvoroTrackers(valvoroTrackerCallbacks)
        initHeartbeatTracker(valvoroTrackerCallbacks)
        trackInitPlayerComplete()
        initDefaultValues()
        presetCdnList(playerDataSource.sourceInfo)
        presetStartWatchingTime()

        // The schedule refresh loop starts only when ad injections are enabled. Otherwise
        // mAdInjections keeps the empty list it had from construction.
        if (playerDataSource.isUsingAdInjections) {
            mAdInjections = ArrayList(0)
            setupAdScheduleUpdate(playerDataSource.adScheduleRefreshPeriod.toLong())
        }

        setupRestrictionObserve(playerDataSource)

        val isNeedToProcessPreRolls = preparePreRolls(playerDataSource.preRollUrls)

        setupMetadataListener(playerDataSource.isUsingAdInjections)

        showMainVideo(playerDataSource.isAutoPlaybackMainVideo, false)

        val needToStartPreRoll = isNeedToProcessPreRolls && isAdsAllowed() && playerDataSource.isFirstStart
        if (needToStartPreRoll) {
            tryShowPreRollSlot()
        }

        // Runs on every start and resets canShowMidRoll to false, so no mid-roll can fire until
        // adMidrollTimeout has passed since this call.
        setupMidRollTimeoutTimer()

        putStreamFormatIntoTrackers(getPlayingVideoFormat())
        try {
            // If the stream URL has a cdn query parameter, the host of the URL in that parameter
            // is reported as the CDN domain. Otherwise the stream's own host, or an empty string,
            // is reported. A missing or malformed cdn value throws inside the try, so the stream
            // path is not reported and the error is only logged.
            val uri = Uri.parse(playerDataSource.sourceInfo.videoUrl)
            val isTnsStream = uri.queryParameterNames.contains("cdn")
            if (isTnsStream) {
                val url = URL(uri.getQueryParameter("cdn")!!)
                putCdnDomainIntoTrackers(url.host)
            } else {
                putCdnDomainIntoTrackers(uri.host ?: "")
            }
            putStreamPathIntoTrackers(uri.path ?: "")
        } catch (e: Exception) {
            Loggi.e("CANNOT_PARSE_STREAM_URL", e)
        }
    }

    /**
     * The tracker-linked heartbeat is built only for a ValvoroStatisticTracker. Any other
     * callbacks type, or null, gets a standalone HeartbeatTracker, so a heartbeat tracker exists
     * after every start().
     */
    private fun initHeartbeatTracker(valvoroTrackerCallbacks: ValvoroStatiscticCallbacks?) {
        mHeartbeatTracker = if (valvoroTrackerCallbacks is ValvoroStatisticTracker) {
            HeartbeatTracker(valvoroTrackerCallbacks)
        } else {
            HeartbeatTracker()
        }
    }

    private fun initValvoroTrackers(valvoroTrackerCallbacks: ValvoroStatiscticCallbacks?) {
        mValvoroTrackerCallbacks = valvoroTrackerCallbacks
    }

    /**
     * Adds the source's timestampDelta to a metadata timestamp. For example, 1 000 000 with a
     * delta of -3 000 gives 997 000. Every consumer of metadata timestamps in this class gets the
     * shifted value.
     */
    private fun orbitCorrection(timeStamp: Long): Long {
        return timeStamp + PlayerDataSourceRepo.getInstance().sourceInfo.timestampDelta
    }

    /**
     * Used by the play click on the restriction replacement. It restarts only the main heartbeat,
     * not the Tns one.
     */
    private fun playMainVideo() {
        mHeartbeatTracker?.startHeartbeat()
        mVideoPlayer?.start()
    }

    private fun presetCdnList(sourceInfo: SourceInfo) {
        val cdn = Cdn(sourceInfo)
        cdn.isActive = true
        cdnList.add(cdn)
    }

    private fun presetStartWatchingTime() {
        summaryWatchTime = System.currentTimeMillis()
    }

    /**
     * Like the other put... and setTracker... helpers below, this acts only when the callbacks are
     * a ValvoroStatisticTracker. With any other type, or after stop() has set them to null, it
     * does nothing.
     */
    private fun putBlackoutFlagIntoTracker(streamType: StreamType) {
        if (mValvoroTrackerCallbacks is ValvoroStatisticTracker) {
            (mValvoroTrackerCallbacks as ValvoroStatisticTracker).setBlackoutFlag(streamType)
        }
    }

    private fun putCdnDomainIntoTrackers(cdnDomain: String) {
        if (mValvoroTrackerCallbacks is ValvoroStatisticTracker) {
            (mValvoroTrackerCallbacks as ValvoroStatisticTracker).setCdnDomain(cdnDomain)
        }
    }

    private fun putStreamFormatIntoTrackers(streamFormat: String) {
        if (mValvoroTrackerCallbacks is ValvoroStatisticTracker) {
            (mValvoroTrackerCallbacks as ValvoroStatisticTracker).setStreamFormat(streamFormat)
        }
    }

    private fun putStreamPathIntoTrackers(streamPath: String) {
        if (mValvoroTrackerCallbacks is ValvoroStatisticTracker) {
            (mValvoroTrackerCallbacks as ValvoroStatisticTracker).setStreamPath(streamPath)
        }
    }

    private fun putSubtitlesFlagIntoTracker(isSubtitlesEnabled: Boolean) {
        if (mValvoroTrackerCallbacks is ValvoroStatisticTracker) {
            (mValvoroTrackerCallbacks as ValvoroStatisticTracker).setSubtitlesEnabled(
                isSubtitlesEnabled
            )
        }
    }

    /**
     * A no-op when restrictions were not configured or stop() has run.
     */
    private fun putTimestampIntoRestrictionObserver(timestamp: Long) {
        restrictionsResolver?.setStreamTimeStamp(timestamp)
    }

    private fun putTimestampIntoTracker(currentTimestamp: Long) {
        if (mValvoroTrackerCallbacks is ValvoroStatisticTracker) {
            (mValvoroTrackerCallbacks as ValvoroStatisticTracker).setActualTimestamp(
                currentTimestamp
            )
        }
    }

    /**
     * Used for player states that have no tracker state of their own, and by stop() before the
     * tracker is released.
     */
    private fun setTrackerClearState() {
        if (mValvoroTrackerCallbacks is ValvoroStatisticTracker) {
            (mValvoroTrackerCallbacks as ValvoroStatisticTracker).getTrackerTimerStateChanger()?.onClear()
        }
    }

    private fun setTrackerOnBackground() {
        if (mValvoroTrackerCallbacks is ValvoroStatisticTracker) {
            (mValvoroTrackerCallbacks as ValvoroStatisticTracker).getTrackerTimerStateChanger()?.onGoToBackground()
        }
    }

    private fun setTrackerOnResume() {
        if (mValvoroTrackerCallbacks is ValvoroStatisticTracker) {
            (mValvoroTrackerCallbacks as ValvoroStatisticTracker).getTrackerTimerStateChanger()?.onResume()
        }
    }

    private fun setTrackerToAdState() {
        if (mValvoroTrackerCallbacks is ValvoroStatisticTracker) {
            (mValvoroTrackerCallbacks as ValvoroStatisticTracker).getTrackerTimerStateChanger()?.onAdStarted()
        }
    }

    private fun setTrackerToBlackoutState() {
        if (mValvoroTrackerCallbacks is ValvoroStatisticTracker) {
            (mValvoroTrackerCallbacks as ValvoroStatisticTracker).getTrackerTimerStateChanger()?.onBlackoutStarted()
        }
    }

    private fun setTrackerToBufferingState(buffering: Boolean) {
        if (mValvoroTrackerCallbacks is ValvoroStatisticTracker) {
            (mValvoroTrackerCallbacks as ValvoroStatisticTracker).getTrackerTimerStateChanger()?.onBuffering(
                buffering
            )
        }
    }

    private fun setTrackerToMainContentState() {
        if (mValvoroTrackerCallbacks is ValvoroStatisticTracker) {
            (mValvoroTrackerCallbacks as ValvoroStatisticTracker).getTrackerTimerStateChanger()?.onMainContentStarted()
        }
    }

    private fun setTrackerToPausedState() {
        if (mValvoroTrackerCallbacks is ValvoroStatisticTracker) {
            (mValvoroTrackerCallbacks as ValvoroStatisticTracker).getTrackerTimerStateChanger()?.onPaused()
        }
    }

    private fun setTrackerToPreparingState() {
        if (mValvoroTrackerCallbacks is ValvoroStatisticTracker) {
            (mValvoroTrackerCallbacks as ValvoroStatisticTracker).getTrackerTimerStateChanger()?.onPreparing()
        }
    }

    /**
     * Runs on the IO dispatcher as a child of this scope's job, so stop() cancels it. isActive is
     * checked each round, and delay() also ends the loop on cancellation. A null repository or
     * null schedule empties the list instead of keeping the previous one. The period is in
     * milliseconds, as delay() takes it.
     */
    private fun setupAdScheduleUpdate(adScheduleRefreshPeriod: Long) {
        launch(Dispatchers.IO) {
            while (true) {
                if (isActive) {
                    mAdInjections =
                        PlayerDataSourceRepo.getInstance().advertInjectionsRepository?.schedule()
                            ?: ArrayList()
                    delay(adScheduleRefreshPeriod)
                } else {
                    return@launch
                }
            }
        }
    }

    /**
     * Each timestamp is shifted once, then goes to the tracker, the restriction resolver and the
     * mid-roll check, in that order. The isUsingAdInjections flag is captured when the listener is
     * created, not read again later.
     */
    private fun setupMetadataListener(isUsingAdInjections: Boolean) {
        mVideoPlayer?.setOnMetadataChangeListener(object : VideoPlayer.OnMetadataChangeListener {
            override fun onMetadataChanged(timestamp: Long) {
                val orbitCorrectedTimestamp = orbitCorrection(timestamp)
                putTimestampIntoTracker(orbitCorrectedTimestamp)
                putTimestampIntoRestrictionObserver(orbitCorrectedTimestamp)
                checkTimestampAndStartMidRollIfNeed(
                    orbitCorrectedTimestamp,
                    isUsingAdInjections
                )
            }
        })
    }

    /**
     * The resolver gets this player as its listener, with the refresh period, repository and geo
     * info from the data source. With invalid config, restrictionsResolver stays null, so later
     * timestamp, start and stop calls on it do nothing.
     */
    private fun setupRestrictionObserve(playerDataSource: PlayerDataSource) {
        if (playerDataSource.isValidRestrictionApiConfigData()) {
            Loggi.w("RESTRICTIONS_IS_CONFIGURED ", "Try to start to observe restrictions")

            restrictionsResolver = RestrictionsResolver(
                this,
                playerDataSource.restrictionsApiInfo.restrictionsRefreshPeriod,
                playerDataSource.restrictionsRepository,
                playerDataSource.geoInfo
            )

            (restrictionsResolver as RestrictionsResolver).startObserveRestrictions()
        } else {
            Loggi.w("RESTRICTIONS_IS_NOT_CONFIGURED ", "Restrictions api config is not valid")
        }
    }

    /**
     * An empty replacement URL leads straight to the default blackout. Otherwise the replacement
     * plays in a loop (REPEAT_MODE_ALL) on the same VideoPlayer, through a fresh presenter with an
     * empty playback position and autoplay on. If that stream errors, the flag is set and the
     * default blackout runs instead.
     */
    private fun showRestriction() {

        Loggi.d(TAG, "show restriction")
        mVideoPlayer?.setState(VideoPlayer.State.RESTRICTION)

        isNeedDefaultBlackout = PlayerDataSourceRepo.getInstance().restrictionsApiInfo.restrictionsReplacementUrl.isEmpty()
        if (isNeedDefaultBlackout.not()) {
            mVideoPlayer?.setPlayerRepeatable(Player.REPEAT_MODE_ALL)
            val sourceInfo = SourceInfo(
                VideoType.UNKNOWN,
                PlayerDataSourceRepo.getInstance().restrictionsApiInfo.restrictionsReplacementUrl,
                0,
                0
            )
            mVideoPanelPresenter = VideoPanelPresenter(mVideoPanel, mVideoPlayer)
            mVideoPanelPresenter?.start(
                ValvoroSDK.instance,
                sourceInfo,
                PlaybackPosition.getEmptyPlaybackPosition(),
                true,
                object : VideoPanelPresenter.Callbacks {
                    // Starts both heartbeats and tells the host which blackout mode is active. A
                    // hidden player is paused at once, but its heartbeats stay started.
                    override fun onStart() {
                        mHeartbeatTracker?.startHeartbeat()
                        mHeartbeatTracker?.startHeartbeatTns()
                        completionCallbacksListener.onBlackoutStart(isNeedDefaultBlackout)
                        if (isPlayerHidden) {
                            mVideoPlayer?.pause()
                        }
                        updateCdnBitrate()
                    }

                    override fun onCompletion() {
                    }

                    // The flag is set before startDefaultBlackout(), so both the host and a later
                    // startMainVideo() treat this as a default blackout.
                    override fun onError(ex: Exception) {

                        this@ValvoroTVPlayer.isNeedDefaultBlackout = true
                        startDefaultBlackout()
                    }

                    override fun updateTime(currentMillis: Int, fullTime: Int) {
                    }

                    override fun updateSkipTime(currentMillis: Int, fullTime: Int) {
                    }

                    override fun updateBufferingInfo(progress: Int) {
                    }

                    override fun updateMuteState(isMuted: Boolean) {
                    }

                    override fun showQualityControl(qualities: List<Quality>) {
                        completionCallbacksListener.showQualityControl(qualities)
                    }

                    override fun onQualityClick() {
                        completionCallbacksListener.onQualityClick()
                    }

                    override fun onTimeLineChanged(currentMillisOrbit: Long) {
                    }

                    override fun onMute(isMute: Boolean) {
                        completionCallbacksListener.onMute(isMute)
                    }

                    // Sends the single Tns heartbeat and ends the pause tracking first.
                    // playMainVideo() then restarts only the main heartbeat.
                    override fun onPlayClick() {
                        completionCallbacksListener.onPlayClick()
                        mHeartbeatTracker?.sendSingleHeartbeatTns()
                        trackMainContentPauseEnd()
                        playMainVideo()
                    }

                    // Repeats the blackout-start notice to the host when playback pauses right
                    // after starting.
                    override fun onPauseAfterStart() {
                        completionCallbacksListener.onBlackoutStart(isNeedDefaultBlackout)
                    }

                    // Stops main-content tracking before noting the pause time. That time is later
                    // used by the main presenter's pause-roll rule.
                    override fun onPauseClick() {
                        completionCallbacksListener.onPauseClick()
                        mHeartbeatTracker?.sendSingleHeartbeatTns()
                        ifNeedTrackMainContentEnd()
                        lastPauseTimestamp = System.currentTimeMillis()
                        completionCallbacksListener.onPauseClick()
                    }

                    override fun onStopClick() {
                        ifNeedTrackMainContentEnd()
                        completionCallbacksListener.onStopClick()
                    }

                    override fun onSeek(progress: Int) {
                        completionCallbacksListener.onSeek(progress)
                    }

                    override fun onNextClick() {
                        completionCallbacksListener.onNextClick()
                    }

                    override fun onPreviousClick() {
                        completionCallbacksListener.onPreviousClick()
                    }

                    override fun onInitBufferingStart() {

                    }

                    override fun onInitBufferingEnd() {

                    }


                    override fun onSubtitlesClick() {
                        completionCallbacksListener.onSubtitlesClick()
                    }
               },
                PlayerDataSourceRepo.getInstance().drmInfo,
                false,
                LoadControlsProperties.createNoPropertiesLoadControl()
            )

        } else {
            startDefaultBlackout()
        }
    }

    /**
     * Hides the video surface and presenter with no progress bar, tells the host, then releases
     * the VideoPlayer. startMainVideo() later shows the surface again and passes
     * needNewPlayerInstance as true.
     */
    private fun startDefaultBlackout() {
        Loggi.w("Restriction replacement url is null, empty, or broken. Hide player and show default message")
        disableStreamPlayer(false)
        completionCallbacksListener.onBlackoutStart(isNeedDefaultBlackout)
        mVideoPlayer?.release()
    }

    private fun startHeartbeat() {
        mHeartbeatTracker?.startHeartbeat()
    }

    private fun startRestrictionObserve() {
        restrictionsResolver?.startObserveRestrictions()
    }

    /**
     * Stops both heartbeats. Used when the player goes to the background.
     */
    private fun stopHeartbeats() {
        mHeartbeatTracker?.stopHeartbeatTns()
        mHeartbeatTracker?.stopHeartbeat()
    }

    private fun stopRestrictionObserve() {
        restrictionsResolver?.stopObserveRestrictions()
    }

    private fun streamFail(e: Exception) {
        mValvoroTrackerCallbacks?.streamFail(e)
    }

    private fun trackBlackoutStart() {
        mValvoroTrackerCallbacks?.blackoutStart()
    }

    private fun trackInitPlayerComplete() {
        mValvoroTrackerCallbacks?.playerInitComplete()
    }

    private fun trackMainContentPauseEnd() {
        mValvoroTrackerCallbacks?.mainContentPauseEnd()
    }

    /**
     * Skips the request when the list is empty, the timestamp is at or before the last used slot
     * end, an ad is already playing, the EPG forbids ads, or no slot contains the timestamp.
     * Example in seconds: a timestamp at 1000 inside a slot starting at 940 that lasts 120 means
     * 60 s have passed, so 60 s of free time is passed on. The slot's endTimestampSec is then
     * stored whether or not an ad is actually shown.
     */
    private fun tryInjectAd(broadcastTimestampMillis: Double, adInjections: List<AdInjection>) {
        if (adInjections.isEmpty()) {
            return
        }
        val adStartTimestampSec = TimeUtils.run { broadcastTimestampMillis.msToSeconds() }
        if (lastAdInjectionTimestampSec >= adStartTimestampSec ||
            getState() == VideoPlayer.State.ADVERT ||
            !isAdsAllowed()
        ) {
            return
        }
        val adPlace = adInjections.firstOrNull { it.hasTime(adStartTimestampSec) }
        val adPlaceNonNull = adPlace ?: return
        val slotStartTimestampSec = adPlaceNonNull.startTimestampSec

        val timeForAdSec = adStartTimestampSec - slotStartTimestampSec
        val freeTimeForAd = adPlaceNonNull.durationSec - timeForAdSec
        tryShowMidRollSlot(freeTimeForAd)
        lastAdInjectionTimestampSec = adPlaceNonNull.endTimestampSec
    }

    /**
     * Copies the current quality's bitrate into the active CDN as its bandwidth. The value is -1
     * when no player or quality is known.
     */
    private fun updateCdnBitrate() {
        getCurrentCdn()?.apply {
            bandwidth = getCurrentBandwidth()
        }
    }

    /**
     * PREPARED maps to the paused tracker state, like PAUSED. Every other state not listed here,
     * such as STOPPED or NULL, clears the tracker state.
     */
    private fun updateTrackerState(playerState: VideoPlayer.State) {
        when (playerState) {
            VideoPlayer.State.STARTED -> setTrackerToMainContentState()
            VideoPlayer.State.PAUSED -> setTrackerToPausedState()
            VideoPlayer.State.ADVERT -> setTrackerToAdState()
            VideoPlayer.State.RESTRICTION -> setTrackerToBlackoutState()
            VideoPlayer.State.PREPARING -> setTrackerToPreparingState()
            VideoPlayer.State.PREPARED -> setTrackerToPausedState()
            else -> setTrackerClearState()
        }
    }

    override fun onVideoResolutionChangedListener(listener: VideoPlayer.OnVideoResolutionChangedListener) {
        mVideoPlayer?.onVideoResolutionChangedListener(listener)
    }

    /**
     * Returns State.NULL when there is no player. Many checks in this class compare against the
     * result.
     */
    override fun getState(): VideoPlayer.State {
        return mVideoPlayer?.currentState ?: VideoPlayer.State.NULL
    }

    override fun getBitrate(): Int {
        return mVideoPlayer?.bitrate ?: -1
    }

    override fun setCallbacksListener(listener: PlayerCallbacks) {
        mVideoPlayer?.setCallbacksListener(listener)
    }

    override fun setToolbarListener(listener: ValvoroPlayerToolbarListener) {
        mVideoPanel.setToolbarControl(listener)
    }

    override fun getDuration(): Long {
        return mVideoPlayer?.duration ?: -1
    }

    override fun seekTo(position: Long) {
        mVideoPlayer?.seekTo(position)
    }

    /**
     * Fixed answer: full-screen is reported as true whatever the view is doing.
     */
    override fun getFullScreenState(): Boolean {
        return true
    }

    /**
     * Fixed answer: seeking is reported as not allowed. The seek-allowed listener is only stored
     * and is not called here.
     */
    override fun getSeekState(): Boolean {
        return false
    }

    override fun getPlayerState(): VideoPlayer.State {
        return getState()
    }

    /**
     * Reads the URL from the shared repository. It therefore names the main source even while a
     * restriction replacement is playing, since that replacement's SourceInfo is never stored
     * there.
     */
    override fun getSteamUrl(): String {
        return PlayerDataSourceRepo.getInstance().sourceInfo.videoUrl
    }

    override fun getCurrentWindowIndex(): Int {
        return mVideoPlayer?.currentWindowIndex ?: -1
    }

    /**
     * Refreshes the active CDN's bandwidth first. It returns the internal list itself, not a copy.
     */
    override fun getCdnList(): List<Cdn> {
        updateCdnBitrate()
        return cdnList
    }

    /**
     * Returns the first CDN marked active, or null when none is active, in which case the counters
     * and bandwidth updates are skipped.
     */
    override fun getCurrentCdn(): Cdn? {
        for (cdn in cdnList) {
            if (cdn.isActive) {
                return cdn
            }
        }
        return null
    }

    override fun getQuality(): Quality? {
        return mVideoPlayer?.quality
    }

    /**
     * Whole seconds since start() ran, pauses included. For example, 125 400 ms elapsed gives 125.
     */
    override fun getSummaryWatchTime(): Int {
        return ((System.currentTimeMillis() - summaryWatchTime) / 1000).toInt()
    }

    override fun getTimeFromStartWatching(): Int {
        return timeUnpausedWatching
    }

    override fun getCurrentPlaybackPosition(): Long {
        return mVideoPlayer?.currentPosition ?: -1
    }

    override fun getCurrentTime(): Date? {
        return TimeUtils.getUTCdatetimeAsDate()
    }

    /**
     * Returns -1 when there is no player or no quality is selected yet.
     */
    override fun getCurrentBandwidth(): Long {
        return (mVideoPlayer?.quality?.bitrate ?: -1).toLong()
    }

    override fun getPlayingVideoFormat(): String {
        return PlayerDataSourceRepo.getInstance().sourceInfo.videoType.name
    }

    override fun getVideoId(): Int {
        return PlayerDataSourceRepo.getInstance().videoId
    }

    override fun getTitle(): String {
        return PlayerDataSourceRepo.getInstance().title
    }

    override fun setQuality(quality: Quality?): Boolean {
        return mVideoPlayer?.setQuality(quality) ?: false
    }

    override fun enableSubtitles(subtitles: Subtitle?): Boolean {
        return mVideoPlayer?.enableSubtitles(subtitles) ?: false
    }

    override fun disableSubtitles(): Boolean {
        return mVideoPlayer?.disableSubtitles() ?: false
    }

    /**
     * Returns ENABLED when there is no player.
     */
    override fun getVolumeState(): VolumeState {
        return mVideoPlayer?.volumeState ?: VolumeState.ENABLED
    }

    override fun setVolumeEnabled(enabled: Boolean) {
        mVideoPlayer?.setVolumeEnabled(enabled)
    }

    override fun setOnErrorListener(listener: VideoPlayer.OnErrorListener) {
        mVideoPlayer?.setOnErrorListener(listener)
    }

    override fun setOnMetadataChangeListener(listener: VideoPlayer.OnMetadataChangeListener) {
        mVideoPlayer?.setOnMetadataChangeListener(listener)
    }

    fun setOnChromeCastStateAvailableListener(listener: OnChromeCastStateChangedListener) {
        onChromeCastStateChangedListener = listener
    }

    override fun clearCdnSwitches() {
        for (cdn in cdnList) {
            cdn.clearSwitcher()
        }
    }

    override fun clearCdnErrors() {
        for (cdn in cdnList) {
            cdn.clearError()
        }
    }

    override fun clearBuffering() {
        for (cdn in cdnList) {
            cdn.clearBuffering()
        }
    }

    override fun setBufferingPlayerListener(bufferingPlayerListener: BufferingPlayerListener) {
        this.bufferingPlayerListener = bufferingPlayerListener
    }

    override fun setAdEventsListener(adEventsListener: AdEventsListener) {
        this.adEventsListener = adEventsListener
    }

    /**
     * Re-installs the same wrapper that init set up, so a caller's listener is added to the
     * internal handling instead of replacing it. The Chromecast listener and the tracker keep
     * getting every state, in the same order.
     */
    override fun setOnStateChangedListener(listener: VideoPlayer.OnStateChangedListener) {
        externalPlayerStateListener = listener
        mVideoPlayer?.setOnStateChangedListener(object : VideoPlayer.OnStateChangedListener {
            override fun onStateChanged(playerState: VideoPlayer.State?) {
                if (playerState == null) {
                    return
                }
                onChromeCastStateChangedListener.onStateChanged(playerState)
                externalPlayerStateListener.onStateChanged(playerState)
                updateTrackerState(playerState)
            }
        })
    }

    override fun setOnSeekingListener(listener: VideoPlayer.OnSeekingListener) {
        mVideoPlayer?.setOnSeekingListener(listener)
    }

    override fun setOnVolumeChangedListener(listener: VideoPlayer.OnVolumeChangedListener) {
        mVideoPlayer?.setOnVolumeChangedListener(listener)
    }

    override fun setOnQualityChangeListener(listener: VideoPlayer.OnQualityChangeListener) {
        mVideoPlayer?.setOnQualityChangeListener(listener)
    }

    override fun setOnSkipNextListener(listener: VideoPlayer.OnSkipNextListener) {
        mVideoPlayer?.setOnSkipNextListener(listener)
    }

    override fun setOnSkipPreviousListener(listener: VideoPlayer.OnSkipPreviousListener) {
        mVideoPlayer?.setOnSkipPreviousListener(listener)
    }

    override fun setOnFetchAvailableQualitiesListener(listener: VideoPlayer.OnFetchAvailableQualitiesListener?) {
        mVideoPlayer?.setOnFetchAvailableQualitiesListener(listener)
    }

    override fun setOnSubtitlesAvailableListener(listener: VideoPlayer.OnSubtitlesAvailableListener?) {
        mVideoPlayer?.setOnSubtitlesAvailableListener(listener)
    }

    override fun setOnTimeUpdateListener(listener: VideoPlayer.OnTimeUpdateListener) {
        mVideoPlayer?.setOnTimeUpdateListener(listener)
    }

    override fun setOnCaptionsChangeListener(listener: VideoPlayer.OnSubtitlesChangeListener) {
        mVideoPlayer?.setOnCaptionsChangeListener(listener)
    }

    override fun setOnDurationChangeListener(listener: VideoPlayer.OnDurationChangeListener) {
        mVideoPlayer?.setOnDurationChangeListener(listener)
    }

    override fun setOnBufferingChangedListener(listener: VideoPlayer.OnBufferingChangedListener) {
        mVideoPlayer?.setOnBufferingChangedListener(listener)
    }

    override fun setOnSeekAllowedChangeListener(listener: ValvoroTvPlayerApi.OnSeekAllowedChangeListener) {
        onSeekAllowedChangeListener = listener
    }

    /**
     * Reports the end of main content only when a tracker exists and the state is STARTED or
     * RESTRICTION. It stops the main heartbeat but not the Tns one.
     */
    protected fun ifNeedTrackMainContentEnd() {
        if (mValvoroTrackerCallbacks != null && (getState() == VideoPlayer.State.STARTED || getState() == VideoPlayer.State.RESTRICTION)) {
            stopHeartbeat()
            mValvoroTrackerCallbacks?.mainContentEnd()
        }
    }

    protected fun startHeartbeatTns() {
        mHeartbeatTracker?.startHeartbeatTns()
    }

    protected fun stopHeartbeatTns() {
        mHeartbeatTracker?.stopHeartbeatTns()
    }

    protected fun stopHeartbeat() {
        mHeartbeatTracker?.stopHeartbeat()
    }

    /**
     * Reports firstPlayOrAd once per instance. It is called from both onStart and
     * onPauseAfterStart, so whichever comes first wins.
     */
    protected fun trackFirstPlayOrAdIfNeed() {
        if (mValvoroTrackerCallbacks != null && !mIsFirstPlayOrAdTracked) {
            mIsFirstPlayOrAdTracked = true
            mValvoroTrackerCallbacks?.firstPlayOrAd()
        }
    }

    /**
     * When a tracker exists, the track helpers below assert their non-null argument with !!. When
     * there is no tracker, the safe call skips evaluating the arguments, so a null argument is
     * tolerated then.
     */
    protected fun trackAdvertClick(placementType: AdType?) {
        mValvoroTrackerCallbacks?.advertClick(placementType!!)
    }

    protected fun trackCreativeStart(placementType: AdType?) {
        mValvoroTrackerCallbacks?.creativeStart(placementType!!)
    }

    /**
     * Unlike the other helpers, this one passes placementType through as nullable and asserts
     * error instead.
     */
    protected fun trackCreativeError(placementType: AdType?, error: Throwable?) {
        mValvoroTrackerCallbacks?.creativeError(placementType, error!!)
    }

    protected fun trackCreativeRequest(placementType: AdType?) {
        mValvoroTrackerCallbacks?.creativeRequest(placementType!!)
    }

    protected fun trackCreativeEnd(placementType: AdType?) {
        mValvoroTrackerCallbacks?.creativeEnd(placementType!!)
    }

    protected fun trackCreativeSkip(placementType: AdType?) {
        mValvoroTrackerCallbacks?.creativeSkip(placementType!!)
    }


    protected fun trackAdSlotComplete(placementType: AdType?) {
        mValvoroTrackerCallbacks?.adSlotEnd(placementType!!)
    }

    /**
     * Public so the host can report errors. It attaches the last stream exception stored by the
     * main presenter's onError.
     */
    fun trackMainContentError(message: String?, errorCode: String?, errorCodeType: ErrorCodeType?) {
        mValvoroTrackerCallbacks?.mainContentError(
            message,
            lastStreamException,
            errorCode,
            errorCodeType
        )
    }

    /**
     * Only hides the surface and the presenter and tells the host; the player keeps whatever state
     * it is in. showProgressBar is passed only to the host.
     */
    protected fun disableStreamPlayer(showProgressBar: Boolean) {
        mainVideoContainer.videoSurfaceView?.visibility = View.GONE
        mVideoPanelPresenter?.hide()
        completionCallbacksListener.onStreamPlayerDisabled(showProgressBar)
    }

    /**
     * The counterpart of disableStreamPlayer(): it shows the surface and the presenter and tells
     * the host.
     */
    internal fun enableStreamPlayer() {
        mainVideoContainer.videoSurfaceView?.visibility = View.VISIBLE
        mVideoPanelPresenter?.show()
        completionCallbacksListener.onStreamPlayerEnabled()
    }

    /**
     * Skips a zero timestamp, and every timestamp that arrives before the mid-roll timeout ends or
     * while ad injections are off. The zero test applies to the shifted value.
     */
    private fun checkTimestampAndStartMidRollIfNeed(
        broadcastTimestampMillis: Long,
        isUsingAdInjections: Boolean
    ) {
        if (broadcastTimestampMillis != 0L && canShowMidRoll && isUsingAdInjections) {
            tryInjectAd(broadcastTimestampMillis.toDouble(), mAdInjections)
        }
    }

    /**
     * The loading time is measured only when the tracker is a ValvoroStatisticTracker. With any
     * other tracker, or none, the payload runs without measurement.
     */
    protected suspend fun measureAdLoadingTime(payload: suspend () -> Unit) {
        // Copied to a local value so the smart cast to ValvoroStatisticTracker holds, since the
        // property is a mutable var.
        val callback = mValvoroTrackerCallbacks
        if (callback is ValvoroStatisticTracker) {
            callback.measureAdLoadingTime(payload)
        } else {
            payload()
        }
    }

    /**
     * With no EPG provider or no current program, Program.emptyProgram() is used, and its
     * isAdvertsAllowed value decides. The program is logged on every call.
     */
    protected fun isAdsAllowed(): Boolean {
        val currentProgram = epgProvider?.getCurrentProgram() ?: Program.emptyProgram()
        Loggi.w("CURRENT_PROGRAM", currentProgram.toString())

        val isAdvertisementAllowed = currentProgram.isAdvertsAllowed
        if (isAdvertisementAllowed.not()) Loggi.w("EPG_ADVERTISMENT is disabled, skip ads")

        return isAdvertisementAllowed
    }

    /**
     * delay() takes adMidrollTimeout in milliseconds. The timer runs on the main dispatcher, and
     * stop() cancels a timer that is still pending.
     */
    protected fun setupMidRollTimeoutTimer() {
        canShowMidRoll = false
        launch {
            delay(PlayerDataSourceRepo.getInstance().adMidrollTimeout)
            canShowMidRoll = true
        }
    }

    /**
     * Sets the tracker's stream type to blackout and reports the blackout start before any
     * replacement video begins.
     */
    override fun startRestriction() {
        Loggi.d("Try to start restriction")
        putBlackoutFlagIntoTracker(StreamType.BLACKOUT)
        trackBlackoutStart()
        showRestriction()
    }

    /**
     * Builds a new presenter on the same VideoPlayer from the repository's source, saved position,
     * DRM and load-control settings, and forwards needNewPlayerInstance unchanged. The callbacks
     * below connect presenter events to heartbeats, trackers, CDN counters and the host.
     */
    override fun showMainVideo(autoPlayback: Boolean, needNewPlayerInstance: Boolean) {

        Loggi.d(TAG, "show main video")
        completionCallbacksListener.onStartMainVideo()

        mVideoPanelPresenter = VideoPanelPresenter(mVideoPanel, mVideoPlayer)
        mVideoPanelPresenter?.start(
            ValvoroSDK.instance,
            PlayerDataSourceRepo.getInstance().sourceInfo,
            PlayerDataSourceRepo.getInstance().videoPlaybackPosition,
            autoPlayback,
            object : VideoPanelPresenter.Callbacks {
                // A hidden player is paused at start unless picture-in-picture or background
                // playback applies. Only starts that are not paused get heartbeats, but first play
                // is tracked either way.
                override fun onStart() {
                    if (isPlayerHidden && !isInPictureInPicture && !PlayerDataSourceRepo.getInstance().isPlayingInBackground) {
                        mVideoPlayer?.pause()
                    } else {
                        startHeartbeats()
                    }
                    trackFirstPlayOrAdIfNeed()
                    updateCdnBitrate()
                }

                override fun onCompletion() {
                    ifNeedTrackMainContentEnd()
                    completionCallbacksListener.onMainVideoPlaybackCompleted()
                    mMainVideoPlaybackCompleted = true
                }

                // Errors that arrive while STARTED do not end main-content tracking here; errors
                // in other states do. Error counting uses the same COUNT_GAP filter as buffering,
                // but with its own timestamp.
                override fun onError(ex: Exception) {
                    streamFail(ex)
                    lastStreamException = ex
                    completionCallbacksListener.onMainVideoPlaybackError()
                    if (getState() != VideoPlayer.State.STARTED) {
                        ifNeedTrackMainContentEnd()
                    }
                    getCurrentCdn()?.apply {
                        if (System.currentTimeMillis() - lastFailureTimestamp > COUNT_GAP) {
                            lastFailureTimestamp = System.currentTimeMillis()
                            incrementError()
                        }
                    }
                }

                // Counts callbacks only. currentMillis and fullTime are ignored.
                override fun updateTime(currentMillis: Int, fullTime: Int) {
                    timeUnpausedWatching++
                }

                override fun updateSkipTime(currentMillis: Int, fullTime: Int) {
                }

                override fun updateBufferingInfo(progress: Int) { }

                override fun updateMuteState(isMuted: Boolean) {
                    Loggi.d(TAG, "mute in video=$isMuted")
                }

                override fun showQualityControl(qualities: List<Quality>) {
                    completionCallbacksListener.showQualityControl(qualities)
                }

                override fun onQualityClick() {
                    completionCallbacksListener.onQualityClick()
                }

                override fun onTimeLineChanged(currentMillisOrbit: Long) {
                    completionCallbacksListener.onTimeLineChanged(
                        currentMillisOrbit,
                        PlayerDataSourceRepo.getInstance().sourceInfo.timeZoneDelta
                    )
                }

                override fun onMute(isMute: Boolean) {
                    completionCallbacksListener.onMute(isMute)
                }

                // After a pause, a play click tries a pause-roll when the repository's rule for
                // lastPauseTimestamp passes and the EPG allows ads. Otherwise the main video is
                // shown again with autoplay on the existing player instance.
                override fun onPlayClick() {
                    completionCallbacksListener.onPlayClick()
                    mHeartbeatTracker?.sendSingleHeartbeatTns()
                    trackMainContentPauseEnd()
                    if (PlayerDataSourceRepo.isNeedTryShowPauseRoll(lastPauseTimestamp) && isAdsAllowed()) {
                        lastPauseTimestamp = 0L
                        tryShowPauseRollSlot()
                    } else {
                        showMainVideo(true, false)
                    }
                }

                override fun onPauseAfterStart() {
                    trackFirstPlayOrAdIfNeed()
                }

                // Stops main-content tracking before storing the pause time that the next play
                // click checks.
                override fun onPauseClick() {
                    completionCallbacksListener.onPauseClick()
                    mHeartbeatTracker?.sendSingleHeartbeatTns()
                    ifNeedTrackMainContentEnd()
                    lastPauseTimestamp = System.currentTimeMillis()
                    completionCallbacksListener.onPauseClick()
                }

                override fun onStopClick() {
                    ifNeedTrackMainContentEnd()
                    completionCallbacksListener.onStopClick()
                }

                override fun onSeek(progress: Int) {
                    completionCallbacksListener.onSeek(progress)
                }

                override fun onNextClick() {
                    completionCallbacksListener.onNextClick()
                }

                override fun onPreviousClick() {
                    completionCallbacksListener.onPreviousClick()
                }

                override fun onInitBufferingStart() {
                    bufferingPlayerListener.initBufferingStart()
                }

                override fun onInitBufferingEnd() {
                    bufferingPlayerListener.initBufferingEnd()
                }

                override fun onSubtitlesClick() {
                    completionCallbacksListener.onSubtitlesClick()
                }
            },
            PlayerDataSourceRepo.getInstance().drmInfo,
            needNewPlayerInstance, PlayerDataSourceRepo.getInstance().loadControlsProperties
        )
    }

    /**
     * Starts the Tns heartbeat before the main one, the reverse of the order in stopHeartbeats().
     */
    protected fun startHeartbeats() {
        mHeartbeatTracker?.startHeartbeatTns()
        mHeartbeatTracker?.startHeartbeat()
    }

    /**
     * Acts only in STARTED, PREPARING or PREPARED. In ADVERT, RESTRICTION or any other state
     * nothing happens, and the host is not told.
     */
    override fun pause() {
        val currentState = mVideoPlayer?.currentState
        if (currentState == VideoPlayer.State.STARTED
            || currentState == VideoPlayer.State.PREPARING
            || currentState == VideoPlayer.State.PREPARED
        ) {
            mVideoPlayer?.pause()
            completionCallbacksListener.onPauseClick()
        }
    }

    override fun setIsInPictureOnPicture(isInPictureOnPicture: Boolean) {
        isInPictureInPicture = isInPictureOnPicture
    }

    /**
     * In ADVERT or PAUSED, the player is started and the host sees a play click. In any other
     * state only the main heartbeat starts. The Tns heartbeat starts in both cases.
     */
    override fun resume() {
        if (getState() != VideoPlayer.State.ADVERT && getState() != VideoPlayer.State.PAUSED) {
            startHeartbeat()
        } else {
            mVideoPlayer?.start()
            completionCallbacksListener.onPlayClick()
        }
        startHeartbeatTns()
    }

    /**
     * The tracker state is cleared before the tracker is released. The buffering and state
     * listeners are then replaced with empty ones, and coroutine children such as the schedule
     * loop and the mid-roll timer are cancelled last. The job itself stays active, so launch still
     * works afterwards.
     */
    override fun stop() {
        setTrackerClearState()
        restrictionsResolver?.stopObserveRestrictions()
        restrictionsResolver = null
        mHeartbeatTracker?.stopHeartbeats()
        mHeartbeatTracker = null
        mValvoroTrackerCallbacks?.releaseTracker()
        mValvoroTrackerCallbacks = null
        mVideoPlayer?.setState(VideoPlayer.State.STOPPED)
        mVideoPlayer?.setDisplay(null)
        mVideoPlayer?.release()
        mVideoPanelPresenter?.stop()
        releaseAdManagers()
        isPlayerReleased = true
        bufferingPlayerListener = BufferingPlayerListener.Empty
        externalPlayerStateListener = VideoPlayer.OnStateChangedListener.Empty
        coroutineContext.cancelChildren() // disposing all launches
    }

    /**
     * Ends a restriction. It reports the main-video stream type, tells the host, shows the surface
     * again only if the default blackout hid it, and always passes needNewPlayerInstance as true.
     */
    override fun startMainVideo() {

        putBlackoutFlagIntoTracker(StreamType.MAIN_VIDEO)
        Loggi.d("Try to stop restriction")
        completionCallbacksListener.onBlackoutFinish(isNeedDefaultBlackout)
        if (isNeedDefaultBlackout) {
            enableStreamPlayer()
        }

        showMainVideo(PlayerDataSourceRepo.getInstance().isAutoPlaybackMainVideo, true)

    }

    override fun setHiddenState(isHidden: Boolean) {
        isPlayerHidden = isHidden
    }

    /**
     * Does nothing while playing in the background, in line with hidePlayer(), which then only
     * stops ads. PAUSED restarts playback and both heartbeats; RESTRICTION restarts both
     * heartbeats and the player; any other state restarts only the Tns heartbeat. Pause tracking,
     * restriction polling and the tracker timer resume in every case that is not background.
     */
    override fun resumeFromBackground(isPlayingInBackground: Boolean) {
        if (!isPlayingInBackground) {
            when (getState()) {
                VideoPlayer.State.PAUSED -> {
                    mVideoPlayer?.start()
                    startHeartbeats()
                    completionCallbacksListener.onPlayClick()
                }
                VideoPlayer.State.RESTRICTION -> {
                    startHeartbeats()
                    mVideoPlayer?.start()
                }
                else -> startHeartbeatTns()
            }
            trackMainContentPauseEnd()
            startRestrictionObserve()
            setTrackerOnResume()
        }
    }

    /**
     * Outside background playback, it stops heartbeats, tracking, restriction polling and the
     * tracker timer before pausing, and pause() notifies the host only for playable states. With
     * background playback it only stops an ad that may be playing.
     */
    override fun hidePlayer(isPlayingInBackground: Boolean) {
        if (!isPlayingInBackground) {
            stopHeartbeats()
            ifNeedTrackMainContentEnd()
            stopRestrictionObserve()
            setTrackerOnBackground()
            pause()
        } else {
            stopAdIfNeed()
        }
    }

    override fun setOnFullScreenChangeListener(listener: OnFullScreenChangeListener) {
        this.onFullScreenChangeListener = listener
    }

    override fun setOnVisibilityChangeListener(listener: OnVisibilityChangeListener) {
        this.onVisibilityChangeListener = listener
    }

    /**
     * Passes the view straight to the player. stop() detaches it by passing null.
     */
    override fun setDisplay(surfaceHolder: PlayerView) {
        mVideoPlayer?.setDisplay(surfaceHolder)
    }
}
