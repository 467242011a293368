/*
 * Runs one ExoPlayer per instance as the player the Yandex instream SDK drives: the SDK calls
 * prepareAd, playAd and the other InstreamAdPlayer methods, and ExoPlayer's listener callbacks
 * turn back into SDK listener events and AdPlayerCallback events. A main-looper Handler carries
 * two timers, the quartile poll that runs while playing and the loading timeout armed by
 * prepareAd. videoAd holds the current creative: prepareAd sets it, releaseAd clears it, and while
 * it is null playback-state and playing changes are ignored. destroy releases the player for good.
 */
package ru.alnera.ads.ad.players.yandex

import android.net.Uri
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayerListener
import com.yandex.mobile.ads.instream.player.ad.error.InstreamAdPlayerError
import com.yandex.mobile.ads.video.playback.model.VideoAd

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.alnera.ads.utils.AdsLogger

private const val YANDEX_VIDEO_LOG = "ads_yandex_video_player"
/**
 * The quartile poll interval, so a quartile may be reported up to about half a second after it is
 * reached.
 */
private const val PROGRESS_INTERVAL_MS = 500L
/**
 * onLoadingTooLong fires if STATE_READY has not arrived this long after prepareAd; reaching READY,
 * a player error or destroy cancels it.
 */
private const val LOADING_TOO_LONG_MS = 10_000L

/**
 * Plays the creatives of a Yandex instream ad in its own ExoPlayer for the SDK
 * (InstreamAdPlayer), and tells YandexAdPlayer the start, the quartiles, the end and errors.
 */
internal class YandexVideoAdPlayer(
    appCompatActivity: AppCompatActivity,
    playerView: PlayerView,
    private val adVolume: Float
) : InstreamAdPlayer, Player.Listener {

    /**
     * The events of the playing creative, in the order they happen.
     */
    interface AdPlayerCallback {
        fun onAdStarted()
        fun onLoadingTooLong()
        fun onAdFirstQuatile()
        fun onAdMidQuartile()
        fun onAdThirdQuatile()
        fun onAdEndQuatile()
        fun onShowError(error: String?)
    }

    private val player = ExoPlayer.Builder(appCompatActivity).build()
    private val handler = Handler(Looper.getMainLooper())

    private var adPlayerCallback: AdPlayerCallback? = null
    private var onFirstFrameRendered: (() -> Unit)? = null
    private var listener: InstreamAdPlayerListener? = null
    private var videoAd: VideoAd? = null
    /**
     * How many of quartiles 1 to 3 were reported for the current creative; prepareAd resets it to
     * 0.
     */
    private var reachedQuartile = 0
    /**
     * Set by the first playback of a creative, so a resume does not report the start again and a
     * later return to READY, such as after buffering, does not send onAdPrepared again.
     */
    private var isStarted = false
    private var isReleased = false

    private val progressCheck = object : Runnable {
        override fun run() {
            checkQuartiles()
            // Reschedules itself only while playing; a pause also removes it in
            // onIsPlayingChanged.
            if (player.isPlaying) handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    private val loadingTooLong = Runnable { adPlayerCallback?.onLoadingTooLong() }

    init {
        player.addListener(this)
        playerView.player = player
        playerView.useController = false
        player.volume = adVolume
    }

    fun setAdPlayerCallback(callback: AdPlayerCallback?) {
        adPlayerCallback = callback
    }

    fun setOnFirstFrameRendered(callback: (() -> Unit)?) {
        onFirstFrameRendered = callback
    }

    /**
     * Reads the player on the main thread. Example: duration 30 000 ms at position 12 000 gives 18
     * 000; an unknown duration gives 0, and a position past the end gives 0 rather than a
     * negative.
     */
    suspend fun getRemainDuration(): Long = withContext(Dispatchers.Main) {
        if (player.duration == C.TIME_UNSET) 0L else (player.duration - player.currentPosition).coerceAtLeast(0L)
    }

    /**
     * play, pause and resume act on the current creative through the SDK-facing methods, and do
     * nothing before prepareAd or after releaseAd.
     */
    fun play() {
        videoAd?.let { playAd(it) }
    }

    fun pause() {
        videoAd?.let { pauseAd(it) }
    }

    fun resume() {
        videoAd?.let { resumeAd(it) }
    }

    fun destroy() {
        if (isReleased) return
        isReleased = true
        handler.removeCallbacksAndMessages(null)
        player.removeListener(this)
        player.release()
        listener = null
        adPlayerCallback = null
    }

    /**
     * 25, 50, 75 and 100 % of the creative, each reported once.
     */
    private fun checkQuartiles() {
        val duration = player.duration
        // An unknown or zero duration skips the check, which also avoids dividing by zero.
        if (duration == C.TIME_UNSET || duration <= 0) return
        // Example: duration 20 000 ms at position 10 400 gives 41 600 / 20 000 = 2, so a poll that
        // missed quartile 1 reports first and mid together, in order.
        val quartile = (player.currentPosition * 4 / duration).toInt()
        // Capped at 3: the 100 % mark is reported by STATE_ENDED, not by the poll.
        while (reachedQuartile < quartile && reachedQuartile < 3) {
            reachedQuartile++
            when (reachedQuartile) {
                1 -> adPlayerCallback?.onAdFirstQuatile()
                2 -> adPlayerCallback?.onAdMidQuartile()
                3 -> adPlayerCallback?.onAdThirdQuatile()
            }
        }
    }

    // ---------- InstreamAdPlayer ----------

    override fun prepareAd(videoAd: VideoAd) {
        this.videoAd = videoAd
        reachedQuartile = 0
        isStarted = false
        player.setMediaItem(MediaItem.fromUri(Uri.parse(videoAd.mediaFile.url)))
        // The creative only buffers; playback waits for playAd, and reaching READY sends
        // onAdPrepared to the SDK.
        player.playWhenReady = false
        player.prepare()
        handler.postDelayed(loadingTooLong, LOADING_TOO_LONG_MS)
    }

    override fun playAd(videoAd: VideoAd) {
        // The SDK hears of the start from onIsPlayingChanged, not here.
        player.play()
    }

    override fun pauseAd(videoAd: VideoAd) {
        player.pause()
        listener?.onAdPaused(videoAd)
    }

    override fun resumeAd(videoAd: VideoAd) {
        player.play()
        listener?.onAdResumed(videoAd)
    }

    override fun stopAd(videoAd: VideoAd) {
        player.stop()
        listener?.onAdStopped(videoAd)
    }

    override fun skipAd(videoAd: VideoAd) {
        player.stop()
        listener?.onAdStopped(videoAd)
    }

    override fun setVolume(videoAd: VideoAd, volume: Float) {
        player.volume = volume
    }

    override fun getVolume(videoAd: VideoAd): Float = player.volume

    override fun releaseAd(videoAd: VideoAd) {
        player.stop()
        // Clearing videoAd makes later player events return early; the player itself is only
        // released by destroy.
        this.videoAd = null
    }

    override fun setInstreamAdPlayerListener(listener: InstreamAdPlayerListener?) {
        this.listener = listener
    }

    override fun getAdDuration(videoAd: VideoAd): Long =
        if (player.duration == C.TIME_UNSET) 0L else player.duration

    override fun getAdPosition(videoAd: VideoAd): Long = player.currentPosition

    override fun isPlayingAd(videoAd: VideoAd): Boolean = player.isPlaying

    // ---------- Player.Listener ----------

    override fun onPlaybackStateChanged(playbackState: Int) {
        val ad = videoAd ?: return
        when (playbackState) {
            Player.STATE_READY -> {
                handler.removeCallbacks(loadingTooLong)
                if (!isStarted) listener?.onAdPrepared(ad)
            }

            Player.STATE_ENDED -> {
                handler.removeCallbacks(progressCheck)
                adPlayerCallback?.onAdEndQuatile()
                // The end is reported here rather than by the poll, first to the callback and then
                // to the SDK.
                listener?.onAdCompleted(ad)
            }

            else -> Unit
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val ad = videoAd ?: return
        if (isPlaying) {
            if (!isStarted) {
                isStarted = true
                adPlayerCallback?.onAdStarted()
                listener?.onAdStarted(ad)
            }
            handler.post(progressCheck)
        } else {
            handler.removeCallbacks(progressCheck)
        }
    }

    override fun onRenderedFirstFrame() {
        onFirstFrameRendered?.invoke()
    }

    override fun onPlayerError(error: PlaybackException) {
        AdsLogger.e(YANDEX_VIDEO_LOG, "playback error: ${error.message}")
        // Clears the timeout and the poll, then reports to the callback and, if a creative is set,
        // to the SDK as an UNKNOWN error wrapping the exception.
        handler.removeCallbacksAndMessages(null)
        adPlayerCallback?.onShowError(error.message)
        videoAd?.let { listener?.onError(it, InstreamAdPlayerError(InstreamAdPlayerError.Reason.UNKNOWN, error)) }
    }
}
