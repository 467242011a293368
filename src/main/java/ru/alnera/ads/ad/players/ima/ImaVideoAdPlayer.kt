/*
 * Plays IMA ads through an ExoPlayer shown in the given PlayerView. It turns the SDK's load, play,
 * pause, stop and release calls into player actions and reports player events back to every
 * registered VideoAdPlayerCallback. loadAd only buffers the media; the first STATE_READY after
 * each preparation reports onLoaded and onMediaReady. playAd starts or resumes playback and begins
 * a one-second main-looper timer that pushes progress; pauseAd, stopAd and release stop that
 * timer. The per-ad fields (prepared URL, saved position, duration, pause and ready flags) are
 * reset in prepareMedia and read across all these paths.
 */
package ru.alnera.ads.ad.players.ima

import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import ru.alnera.ads.utils.AdsLogger

private const val IMA_PLAYER_LOG = "ads_ima_video_player"
/**
 * Interval in milliseconds between progress reports sent to the callbacks.
 */
private const val DELAY_TIMER = 1000L
private const val USER_AGENT = "ad player"
/**
 * Converts between adVolume (a fraction) and the SDK's integer percent: adVolume 0.5 gives
 * getVolume() 50, and 50 / 100 sets player.volume to 0.5; toInt truncates, so 0.555 becomes 55 and
 * then 0.55.
 */
private const val FLOAT_VOLUME_PERCENT = 100f

class ImaVideoAdPlayer(
    private val playerControlView: PlayerView,
    private val adVolume: Float,
) : VideoAdPlayer, Player.Listener {

    /**
     * Non-null only while the progress loop is scheduled; startAdTracking uses it to avoid
     * starting a second loop.
     */
    private var timer: Handler? = null
    private var loadedAdMediaInfo: AdMediaInfo? = null
    /**
     * STATE_READY recurs after buffering or seeking, so this flag limits onLoaded and onMediaReady
     * to once per prepareMedia call.
     */
    private var isCreativeReadyNotified = false
    private var isReleased = false

    var onMediaReady: (() -> Unit)? = null
    var onFirstFrameRendered: (() -> Unit)? = null
    private var preparedUrl: String? = null
    /**
     * Set by playAd and cleared by stopAd; onPlayerError uses it to decide whether the SDK hears
     * about an error.
     */
    private var isPlayRequested = false

    /**
     * Milliseconds; stays 0 until the player reaches STATE_READY with a known duration.
     */
    private var adDuration = 0
    /**
     * Last non-zero position in milliseconds, recorded by getAdProgress and used to resume or to
     * mask a drop to zero.
     */
    private var savedAdPosition = 0
    private var isPaused = false

    private val player = ExoPlayer.Builder(playerControlView.context).apply {
        setRenderersFactory(
            DefaultRenderersFactory(playerControlView.context).apply {
                // Lets ExoPlayer try another decoder when the preferred one fails to initialise.
                setEnableDecoderFallback(true)
                setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
            }
        )
    }.build()

    /**
     * Every dispatch iterates a toList() copy, so a callback that adds or removes callbacks during
     * dispatch does not disturb the loop.
     */
    private val videoAdPlayerCallbacks: MutableList<VideoAdPlayer.VideoAdPlayerCallback> =
        mutableListOf()

    init {
        player.addListener(this)
        playerControlView.player = player
        // Keeps the last frame on screen after stopAd stops the player and clears its items.
        playerControlView.setKeepContentOnPlayerReset(true)
    }

    override fun addCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
        videoAdPlayerCallbacks.add(videoAdPlayerCallback)
    }

    override fun removeCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
        videoAdPlayerCallbacks.remove(videoAdPlayerCallback)
    }

    /**
     * Only buffers: prepareMedia sets playWhenReady to false, so nothing plays until playAd.
     */
    override fun loadAd(adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo) {
        loadedAdMediaInfo = adMediaInfo
        prepareMedia(adMediaInfo)
    }

    override fun playAd(adMediaInfo: AdMediaInfo) {
        loadedAdMediaInfo = adMediaInfo
        isPlayRequested = true

        // Resume path, with no re-preparation; if the player fell back to 0 but a position was
        // saved (say 12000), it seeks to 12000 before playing and reports onResume instead of
        // onPlay.
        if (isPaused) {
            isPaused = false
            if (savedAdPosition > 0 && player.currentPosition == 0L) {
                player.seekTo(savedAdPosition.toLong())
            }
            player.volume = getVolume() / FLOAT_VOLUME_PERCENT
            player.play()
            videoAdPlayerCallbacks.toList().forEach { it.onResume(adMediaInfo) }
            startAdTracking()
            return
        }

        // Re-prepares when the URL differs from the loaded one or the player is idle, which
        // happens after stopAd, and after an error because onPlayerError clears preparedUrl.
        if (preparedUrl != adMediaInfo.url || player.playbackState == Player.STATE_IDLE) {
            AdsLogger.e(
                IMA_PLAYER_LOG,
                "playAd готовит медиа на месте, state: ${player.playbackState}, url: ${adMediaInfo.url}"
            )
            prepareMedia(adMediaInfo)
        }
        player.volume = getVolume() / FLOAT_VOLUME_PERCENT
        player.play()
        videoAdPlayerCallbacks.toList().forEach { it.onPlay(adMediaInfo) }
        startAdTracking()
    }

    override fun pauseAd(adMediaInfo: AdMediaInfo) {
        stopAdTracking()
        isPaused = true
        player.pause()
        videoAdPlayerCallbacks.toList().forEach { it.onPause(adMediaInfo) }
    }

    /**
     * Clearing preparedUrl and the media items makes the next playAd prepare again from the start.
     */
    override fun stopAd(adMediaInfo: AdMediaInfo) {
        stopAdTracking()
        savedAdPosition = 0
        preparedUrl = null
        isPlayRequested = false
        player.stop()
        player.clearMediaItems()
    }

    override fun release() {
        // Makes repeated release calls harmless; other methods do not check this flag.
        if (isReleased) {
            AdsLogger.d(IMA_PLAYER_LOG, "release: плеер уже освобожден")
            return
        }
        isReleased = true
        AdsLogger.d(IMA_PLAYER_LOG, "release: освобождаем ExoPlayer")
        stopAdTracking()
        player.removeListener(this)
        playerControlView.player = null
        player.release()
    }

    override fun getVolume(): Int {
        AdsLogger.d(IMA_PLAYER_LOG, "setVolume $adVolume")
        return (adVolume * FLOAT_VOLUME_PERCENT).toInt()
    }

    /**
     * Called by the timer every second. Example: savedAdPosition 8000, current position 0, not
     * paused, so it reports 8000 and calls pauseAd. That sets isPaused and stops the timer, so the
     * next playAd seeks back to 8000.
     */
    override fun getAdProgress(): VideoProgressUpdate {
        var currentPosition = player.currentPosition
        if (currentPosition != 0L) {
            savedAdPosition = currentPosition.toInt()
        }
        // Position dropped to zero while playing: report the last known position and pause
        if (savedAdPosition != 0 && currentPosition == 0L && !isPaused) {
            currentPosition = savedAdPosition.toLong()
            loadedAdMediaInfo?.let { pauseAd(it) }
        }
        return VideoProgressUpdate(currentPosition, adDuration.toLong())
    }

    /**
     * Resets all per-ad state, so progress and duration from a previous ad never carry over.
     */
    private fun prepareMedia(adMediaInfo: AdMediaInfo) {
        preparedUrl = adMediaInfo.url
        savedAdPosition = 0
        adDuration = 0
        isPaused = false
        isCreativeReadyNotified = false
        player.playWhenReady = false
        player.volume = getVolume() / FLOAT_VOLUME_PERCENT

        val dataSourceFactory: DataSource.Factory =
            DefaultDataSourceFactory(playerControlView.context, USER_AGENT)

        player.setMediaSource(
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                MediaItem.fromUri(Uri.parse(adMediaInfo.url))
            )
        )
        player.prepare()
        AdsLogger.d(IMA_PLAYER_LOG, "prepareMedia: ${adMediaInfo.url}")
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                // Duration is C.TIME_UNSET until known; in that case adDuration keeps its previous
                // value (0 after prepareMedia).
                if (player.duration != C.TIME_UNSET) {
                    adDuration = player.duration.toInt()
                }
                if (!isCreativeReadyNotified) {
                    isCreativeReadyNotified = true
                    AdsLogger.d(
                        IMA_PLAYER_LOG,
                        "STATE_READY: медиа готово, duration: $adDuration, url: $preparedUrl"
                    )
                    loadedAdMediaInfo?.let { adMediaInfo ->
                        videoAdPlayerCallbacks.toList().forEach { it.onLoaded(adMediaInfo) }
                    }
                    onMediaReady?.invoke()
                }
            }

            Player.STATE_ENDED -> {
                // Cleared so a position of 0 after the end is not taken as a drop during playback.
                savedAdPosition = 0
                loadedAdMediaInfo?.let { adMediaInfo ->
                    videoAdPlayerCallbacks.toList().forEach { it.onEnded(adMediaInfo) }
                }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        AdsLogger.e(
            IMA_PLAYER_LOG,
            "onPlayerError: ${error.errorCodeName} (${error.errorCode}) ${error.message}, cause: ${error.cause}",
        )
        preparedUrl = null
        // Errors while prefetching, before playAd, are only logged; playAd re-prepares because
        // preparedUrl is now null.
        if (isPlayRequested) {
            loadedAdMediaInfo?.let { adMediaInfo ->
                videoAdPlayerCallbacks.toList().forEach { it.onError(adMediaInfo) }
            }
        } else {
            AdsLogger.w(
                IMA_PLAYER_LOG,
                "Префетч упал, SDK не уведомляем, пере-подготовимся в playAd"
            )
        }
    }

    override fun onRenderedFirstFrame() {
        onFirstFrameRendered?.invoke()
    }

    private fun startAdTracking() {
        if (timer != null) return
        // Runs on the main looper; the first progress report comes one interval after playback
        // starts.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ timerRunnable() }, DELAY_TIMER)
        timer = handler
    }

    private fun timerRunnable() {
        notifyImaSdkAboutAdProgress(getAdProgress())
        // Reschedules only while timer is non-null; if getAdProgress just called pauseAd, timer is
        // null and the loop ends here.
        timer?.postDelayed({ timerRunnable() }, DELAY_TIMER)
    }

    private fun notifyImaSdkAboutAdProgress(adProgress: VideoProgressUpdate) {
        loadedAdMediaInfo?.let { adMediaInfo ->
            videoAdPlayerCallbacks.toList().forEach { it.onAdProgress(adMediaInfo, adProgress) }
        }
    }

    private fun stopAdTracking() {
        // A null token removes every pending runnable posted to this handler.
        timer?.removeCallbacksAndMessages(null)
        timer = null
    }

    private fun notifyCallbacks(action: (VideoAdPlayer.VideoAdPlayerCallback) -> Unit) {
        videoAdPlayerCallbacks.toList().forEach(action)
    }
}
