/*
 * Plays IMA SDK video ads through an ExoPlayer shown in the given PlayerView, and reports playback
 * to the registered IMA callbacks. loadAd only records the media info. playAd either resumes the
 * paused player or builds a new ExoPlayer for the ad URL, with a listener that forwards errors and
 * the end of playback. While an ad plays, a main-looper Handler polls getAdProgress every second
 * and sends the result to the callbacks. Pausing, stopping and release cancel that loop, and
 * savedAdPosition carries the last known position between progress polling, pause and resume.
 */
package alnera.ru.ctv.Advert.AdvertLogics

import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper

import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

import alnera.ru.domain.utils.LogD

class ImaVideoAdPlayer(
    private val videoPlayer: PlayerView,
    private val audioManager: AudioManager
) : VideoAdPlayer {
    private val videoAdPlayerCallbacks: MutableList<VideoAdPlayerCallback> = mutableListOf()
    private var exoPlayer: ExoPlayer? = null
    /**
     * Callbacks pass this value, so loadAd must run before playAd, pauseAd or progress polling, or
     * an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var loadedAdMediaInfo: AdMediaInfo
    /**
     * Holds the duration in milliseconds, set only when the player reaches STATE_READY, so
     * progress reports a duration of 0 until then.
     */
    private var adDuration: Int = 0
    /**
     * A non-null value means a polling loop is scheduled, and startAdTracking uses it to avoid
     * starting a second one.
     */
    private var timer: Handler? = null
    private var isPaused = false
    /**
     * Holds the last non-zero position in milliseconds seen by getAdProgress, and is reset to 0
     * when the ad ends or is stopped.
     */
    private var savedAdPosition = 0

    override fun loadAd(adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo) {
        loadedAdMediaInfo = adMediaInfo
    }

    override fun pauseAd(adMediaInfo: AdMediaInfo) {
        LogD.d("logosIma", "pauseAd $savedAdPosition")
        // Tracking stops first so that no progress is reported after the pause.
        stopAdTracking()
        isPaused = true
        exoPlayer?.pause()
        for (callback in videoAdPlayerCallbacks) {
            callback.onPause(loadedAdMediaInfo)
        }
    }

    override fun playAd(adMediaInfo: AdMediaInfo) {
        if (isPaused) {
            LogD.d("logosIma", "resumeAd $savedAdPosition")
            isPaused = false

            // Resume from the last known playback position
            if (savedAdPosition > 0) {
                // Only getAdProgress updates savedAdPosition, so a pause before the first
                // one-second poll resumes without seeking.
                exoPlayer?.seekTo(savedAdPosition.toLong())
            }
            exoPlayer?.volume = getVolume() / 100f
            exoPlayer?.play()
            for (callback in videoAdPlayerCallbacks) {
                callback.onResume(loadedAdMediaInfo)
            }
            startAdTracking()
        } else {
            LogD.d("logosIma", "playAd $savedAdPosition")
            // Any previous ad's player is released before a fresh one is built for the new URL.
            exoPlayer?.release()
            val player = ExoPlayer.Builder(videoPlayer.context).build()
            exoPlayer = player

            val dataSourceFactory = DefaultDataSourceFactory(videoPlayer.context, "ad player")
            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(adMediaInfo.url)))

            exoPlayer!!.setMediaSource(mediaSource)
            videoPlayer.player = exoPlayer
            exoPlayer!!.addListener(object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    LogD.d("logosIma", "onPlayerError ${error.localizedMessage}")
                    for (callback in videoAdPlayerCallbacks) {
                        callback.onError(loadedAdMediaInfo)
                    }
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        ExoPlayer.STATE_ENDED -> {
                            LogD.d("logosIma", "onEnded")
                            savedAdPosition = 0

                            for (callback in videoAdPlayerCallbacks) {
                                callback.onEnded(loadedAdMediaInfo)
                            }
                        }

                        ExoPlayer.STATE_READY -> {
                            adDuration = player.duration.toInt()
                        }

                        else -> {}
                    }
                }
            })

            LogD.d("logosIma", "PreparedAd $savedAdPosition")
            exoPlayer!!.playWhenReady = true
            exoPlayer!!.prepare()
            exoPlayer!!.volume = getVolume() / 100f
            exoPlayer!!.play()
            // onPlay fires at once, before the media has reached STATE_READY.
            for (callback in videoAdPlayerCallbacks) {
                callback.onPlay(loadedAdMediaInfo)
            }
            startAdTracking()
        }
    }

    override fun stopAd(adMediaInfo: AdMediaInfo) {
        LogD.d("logosIma", "stopAd")
        stopAdTracking()
        isPaused = false
        // The player is kept here, and the next non-resume playAd releases it.
        savedAdPosition = 0
    }

    override fun release() {
        exoPlayer?.release()
        stopAdTracking()
    }

    override fun addCallback(videoAdPlayerCallback: VideoAdPlayerCallback) {
        videoAdPlayerCallbacks.add(videoAdPlayerCallback)
    }

    override fun removeCallback(videoAdPlayerCallback: VideoAdPlayerCallback) {
        videoAdPlayerCallbacks.remove(videoAdPlayerCallback)
    }

    override fun getVolume(): Int {
        // Scales the music stream to 40 percent of its share of the maximum volume. For example, 6
        // of 15 gives 6*100*0.4/15 = 16, so playAd sets ExoPlayer volume 0.16.
        return (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 * 0.4f
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)).toInt()
    }

    override fun getAdProgress(): VideoProgressUpdate {
        var currentPosition = exoPlayer?.currentPosition ?: 0L
        if (currentPosition != 0L) {
            savedAdPosition = currentPosition.toInt()
        }
        // If the position falls back to 0 while a position was saved and the ad is not paused, the
        // saved position is reported and the ad is paused. For example, with 12000 saved and a
        // current position of 0, it returns 12000, and a later playAd seeks back to 12000.
        if (savedAdPosition != 0 && currentPosition == 0L && !isPaused) {
            currentPosition = savedAdPosition.toLong()
            pauseAd(loadedAdMediaInfo)
        }
        return VideoProgressUpdate(currentPosition, adDuration.toLong())
    }

    private fun startAdTracking() {
        LogD.d("logosIma", "startAdTracking")
        if (timer != null) {
            return
        }
        timer = Handler(Looper.getMainLooper())
        timer!!.postDelayed({ timerRunnable() }, 1000)
    }

    private fun timerRunnable() {
        // Reading adProgress calls getAdProgress, which may call pauseAd and clear timer, so the
        // safe call on the next line then schedules nothing.
        notifyImaSdkAboutAdProgress(adProgress)
        timer?.postDelayed({ timerRunnable() }, 1000)
    }

    private fun notifyImaSdkAboutAdProgress(videoProgressUpdate: VideoProgressUpdate) {
        for (callback in videoAdPlayerCallbacks) {
            callback.onAdProgress(loadedAdMediaInfo, videoProgressUpdate)
        }
        LogD.d("logosIma", "onAdProgress ${videoProgressUpdate.currentTimeMs}/$adDuration")
    }

    private fun stopAdTracking() {
        LogD.d("logosIma", "stopAdTracking")
        // A null token removes every pending post on this handler.
        timer?.removeCallbacksAndMessages(null)
        timer = null
    }
}
