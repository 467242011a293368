/*
 * Wraps an ExoPlayer PlayerView inflated from a layout and reports playback to a
 * PlayerLayerViewDelegate. The player is built on first access. That access also starts a
 * main-thread loop that, every 100 ms, reports position and duration in seconds, runs the
 * time-based track actions and recomputes the state. ExoPlayer callbacks update the same state and
 * playing flag, and the delegate hears only values that actually change. playUrl loads a
 * progressive source, and seek waits until the player is ready. releasePlayer must come last,
 * because the lazily built player is never recreated.
 */
package ru.valvoro.ctc_android_adsdk

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import kotlin.math.roundToLong

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import ru.valvoro.ctc_android_adsdk.view.TrackAction

@Deprecated("Use low level exoplayer view if needed")
class PlayerLayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Player.Listener {

    /**
     * Changed through setPlaying, which notifies the delegate; moviePlayDidEnd clears it directly
     * without that callback.
     */
    private var playing = false

    var listener: PlayerLayerViewDelegate? = null

    /**
     * Limits the end-of-play report to one run per ended period; updateStatus resets it whenever
     * the player is not in STATE_ENDED.
     */
    private var playDidEnd = false

    /**
     * Pending seek in milliseconds, applied on the next STATE_READY; 0.0 also means none pending,
     * so a deferred seek to 0 is never applied.
     */
    private var shouldSeekTo = 0.0

    private var timerJob: Job? = null

    /**
     * First access builds the player, attaches it to the layout's PlayerView and starts the
     * polling loop.
     */
    private val player by lazy { preparePlayer() }

    private var nextMedia: MediaSource? = null

    /**
     * The setter notifies the delegate only on an actual change, so the 100 ms loop assigning the
     * same state again stays silent.
     */
    private var state: PlayerState = PlayerState.NotSetURL
        set(value) {
            if (field != value) {
                field = value
                listener?.playerStateDidChanged(this, value)
            }
        }

    /**
     * Each tick keeps only the handlers whose process returns true, so a handler that returns
     * false is gone for good.
     */
    var pointsHandlers: ArrayList<TrackAction> = arrayListOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_player_layer_v, this, true)
        isFocusable = false
    }

    /**
     * Reports the final position and fires the pending track actions only once each time
     * playback reaches the end.
     */
    private fun moviePlayDidEnd() {
        if (!playDidEnd) {
            listener?.playerPlayTimeDidChange(
                this,
                player.contentPosition.toDouble() / 1000,
                player.contentDuration.toDouble() / 1000
            )
            // The duration is divided as a Long before conversion, so whole seconds are passed:
            // 90500 ms gives 90.0.
            pointsHandlers.filter { it.process((player.contentDuration / 1000).toDouble()) }
        }
        state = PlayerState.PlayedToTheEnd
        playing = false

        playDidEnd = true
    }

    private var seekTime = 0

    @Suppress("UNUSED_PARAMETER")
    private fun onPlayerItemChange() {
    }

    private fun preparePlayer(): SimpleExoPlayer {
        return SimpleExoPlayer.Builder(context).build().apply {
            addListener(this@PlayerLayerView)
            findViewById<PlayerView>(R.id.playerViewV)?.player = this
            findViewById<PlayerView>(R.id.playerViewV)?.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

            // Runs until releasePlayer cancels it; positions come in milliseconds and are reported
            // in seconds, e.g. 12345 ms becomes 12.345.
            timerJob = CoroutineScope(Dispatchers.Main).launch {
                while (true) {
                    listener?.run {
                        val currentTime = this@apply.contentPosition.toDouble()
                        val duration = this@apply.contentDuration.toDouble()
                        playerPlayTimeDidChange(
                            this@PlayerLayerView,
                            currentTime / 1000,
                            duration / 1000
                        )
                    }
                    pointsHandlers = pointsHandlers.filter {
                        it.process(this@apply.contentPosition.toDouble() / 1000)
                    } as ArrayList<TrackAction>
                    // Runs after the delegate and handlers have seen the current position, so the
                    // end report follows that tick's time report.
                    updateStatus()
                    delay(100)
                }
            }
        }
    }

    private fun setNextMedia(value: MediaSource) {
        nextMedia = value
        onPlayerItemChange()
    }

    private fun updateStatus() {
        // Cases are checked in order: ended wins, ready counts as BufferFinished only at 100%
        // buffered, then error, otherwise Buffering. So a ready player at 60% buffered shows
        // Buffering here, which replaces the ReadyToPlay set by onPlayerStateChanged on the next
        // tick.
        state = when {
            player.playbackState == Player.STATE_ENDED -> PlayerState.PlayedToTheEnd
            player.playbackState == Player.STATE_READY &&
                    player.bufferedPercentage == 100 -> {
                PlayerState.BufferFinished
            }
            player.playerError != null -> PlayerState.Error
            else -> PlayerState.Buffering
        }

        if (player.playbackState == Player.STATE_ENDED) {
            moviePlayDidEnd()
        } else {
            playDidEnd = false
        }
    }

    /**
     * In milliseconds, unlike the seconds passed to the delegate.
     */
    val duration: Double
        get() = player.contentDuration.toDouble()

    val isPlaying: Boolean
        get() = playing

    override fun onLoadingChanged(isLoading: Boolean) {
        // Playing means not loading while playWhenReady is set; the delegate hears only changes.
        setPlaying(!isLoading && player.playWhenReady)
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
    }

    override fun onPlayerError(error: PlaybackException) {
        state = PlayerState.Error
        listener?.playerStateDidChanged(this, state)
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> state = PlayerState.Buffering
            Player.STATE_READY -> {
                state = PlayerState.ReadyToPlay
                // Applies, once, a seek that was requested before the player was ready.
                if (shouldSeekTo != 0.0) {
                    player.seekTo(shouldSeekTo.roundToLong())
                    shouldSeekTo = 0.0
                }
            }
            Player.STATE_ENDED -> state = PlayerState.PlayedToTheEnd
        }
    }

    @Suppress("EmptyFunctionBlock")
    override fun onPositionDiscontinuity(reason: Int) {
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    fun onSeekProcessed() {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }

    override fun onTracksChanged(tracks: Tracks) {
    }

    fun pause() {
        player.pause()
        setPlaying(false)
    }

    fun play() {
        player.play()
        setPlaying(true)
    }

    fun playUrl(url: String) {
        // The user agent uses the app name resource; every call builds a new source that replaces
        // the current one.
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        val dataSourceFactory = DefaultDataSourceFactory(
            context,
            Util.getUserAgent(context, context.getString(R.string.app_name)),
            bandwidthMeter
        )

        setNextMedia(
            ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(url))
        )

        nextMedia?.let {
            player.setMediaSource(it)
            player.prepare()
            player.play()
        } ?: run {
            listener?.playerStateDidChanged(this, PlayerState.Error)
        }
    }

    /**
     * The lazy player keeps the released instance, so nothing else should be called on this view
     * afterwards.
     */
    fun releasePlayer() {
        // Cancel the polling loop before release so it stops touching the player.
        player.removeListener(this)
        timerJob?.cancel()
        listener = null
        player.release()
    }

    /**
     * position goes to seekTo as milliseconds; onComplete runs only when the seek happens at once,
     * and a deferred seek never calls it.
     */
    fun seek(position: Double, onComplete: () -> Unit = {}) {
        if (player.playbackState == Player.STATE_READY) {
            with(position.roundToLong()) {
                player.seekTo(this)
            }
            onComplete()
        } else {
            shouldSeekTo = position
        }
    }

    /**
     * Reports to the delegate only when the flag changes.
     */
    fun setPlaying(value: Boolean) {
        if (playing != value) {
            playing = value
            listener?.playerIsPlaying(this, value)
        }
    }
}
