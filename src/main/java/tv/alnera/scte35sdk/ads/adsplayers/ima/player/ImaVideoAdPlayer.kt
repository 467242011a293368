/*
 * Plays IMA ads through an ExoPlayer bound to the given PlayerView and reports play, pause,
 * resume, end, error and progress to every registered IMA callback. loadAd only records the
 * AdMediaInfo, and those callbacks read it with !!, so loadAd must come before playAd. playAd
 * either resumes a paused player or builds a new one for the ad URL, then starts a main-thread
 * tick each second that pushes progress. The show-UI LiveData is observed from a fresh playAd
 * until stopAd and toggles the sibling WebViews.
 */
package tv.alnera.scte35sdk.ads.adsplayers.ima.player

import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.core.view.children
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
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
    private val audioManager: AudioManager,
    private val showUiLivedata: LiveData<Boolean>
): VideoAdPlayer {

    private var exoPlayer: ExoPlayer? = null
    private var loadedAdMediaInfo: AdMediaInfo? = null
    /**
     * Ad length in ms, set when the player reaches READY; until then progress reports a duration
     * of 0.
     */
    private var adDuration = 0
    /**
     * Last nonzero playback position in ms, saved by getAdProgress and reset to 0 on end or stop.
     */
    private var savedAdPosition = 0
    private var isPaused = false
    /**
     * Non-null only while progress ticks are scheduled; startAdTracking uses it to avoid
     * scheduling twice.
     */
    private var timer: Handler? = null
    private val videoAdPlayerCallbacks = mutableListOf<VideoAdPlayer.VideoAdPlayerCallback>()

    override fun addCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
        videoAdPlayerCallbacks.add(videoAdPlayerCallback)
    }

    override fun loadAd(adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo) {
        loadedAdMediaInfo = adMediaInfo
    }

    override fun pauseAd(adMediaInfo: AdMediaInfo) {
        LogD.d(TAG, "pauseAd $savedAdPosition")
        // Tracking stops first so no progress tick fires while paused; onPause gets the loaded
        // info, not the argument.
        stopAdTracking()
        isPaused = true
        exoPlayer?.pause()
        videoAdPlayerCallbacks.forEach {
            it.onPause(loadedAdMediaInfo!!)
        }
    }

    override fun playAd(adMediaInfo: AdMediaInfo) {
        if (isPaused) {
            LogD.d(TAG, "resumeAd $savedAdPosition")
            isPaused = false
            // Resuming seeks only if a position was saved, e.g. a pause at 7300 ms resumes at 7300
            // ms.
            if (savedAdPosition > 0) {
                exoPlayer?.seekTo(savedAdPosition.toLong())
            }
            exoPlayer?.play()
            videoAdPlayerCallbacks.forEach {
                it.onResume(loadedAdMediaInfo!!)
            }
            startAdTracking()
        } else {
            // Paired with removeObserver in stopAd; the lazy observer keeps both calls on one
            // instance.
            showUiLivedata.observeForever(showUiObserver)
            LogD.d(TAG, "playAd $savedAdPosition")
            // Any earlier player is released so only one instance holds the view and its decoder.
            exoPlayer?.release()
            val adPlayer = ExoPlayer.Builder(videoPlayer.context).build()
            exoPlayer = adPlayer
            val cromecastDataSourceFactory = DefaultDataSourceFactory(videoPlayer.context, "ad player")
            val videoSource = ProgressiveMediaSource.Factory(cromecastDataSourceFactory).createMediaSource(
                MediaItem.fromUri(Uri.parse(adMediaInfo.url)))
            exoPlayer?.setMediaSource(videoSource)
            videoPlayer.player = exoPlayer
            exoPlayer?.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_BUFFERING -> { }
                        Player.STATE_ENDED -> {
                            LogD.d(TAG, "onEnded")
                            savedAdPosition = 0
                            videoAdPlayerCallbacks.forEach {
                                it.onEnded(loadedAdMediaInfo!!)
                            }
                        }
                        Player.STATE_IDLE -> { }
                        Player.STATE_READY -> {
                            exoPlayer?.volume = getVolume() / 100f
                            // Reads the local adPlayer, the instance this listener belongs to.
                            adDuration = adPlayer.duration.toInt()
                        }
                        else -> {}
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    LogD.d(TAG, "onPlayerError ${error.localizedMessage}")
                    videoAdPlayerCallbacks.forEach {
                        it.onError(loadedAdMediaInfo!!)
                    }
                }
            })
            LogD.d(TAG, "PreparedAd $savedAdPosition")
            // playWhenReady is set before prepare so playback starts as soon as buffering allows.
            exoPlayer!!.playWhenReady = true
            exoPlayer!!.prepare()
            // getVolume gives 0 to 40, so ExoPlayer volume ranges 0.0 to 0.4.
            exoPlayer!!.volume = getVolume() / 100f
            exoPlayer?.play()
            videoAdPlayerCallbacks.forEach {
                it.onPlay(loadedAdMediaInfo!!)
            }
            startAdTracking()
        }
    }

    override fun release() {
        exoPlayer?.release()
        stopAdTracking()
    }

    override fun removeCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
        videoAdPlayerCallbacks.remove(videoAdPlayerCallback)
    }

    override fun stopAd(adMediaInfo: AdMediaInfo) {
        LogD.d(TAG, "stopAd")
        stopAdTracking()
        // The player is left alive here; only release() frees it.
        isPaused = false
        savedAdPosition = 0
        showUiLivedata.removeObserver(showUiObserver)
    }

    /**
     * Scales stream volume to 40% of 100, e.g. level 10 of 15 gives 10*100*0.4/15 = 26.67,
     * truncated to 26.
     */
    override fun getVolume() = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() * 100f * 0.4f/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)).toInt()

    private fun startAdTracking() {
        LogD.d(TAG, "startAdTracking")
        if (timer != null) return
        timer = Handler(Looper.getMainLooper())
        timer?.postDelayed({ timerRunnable() }, 1000L)
    }

    /**
     * Reschedules itself every 1000 ms until stopAdTracking clears the pending posts.
     */
    private fun timerRunnable() {
        notifyImaSdkAboutAdProgress(getAdProgress())
        timer?.postDelayed({ timerRunnable() }, 1000L)
    }

    private fun notifyImaSdkAboutAdProgress(adProgress: VideoProgressUpdate) {
        videoAdPlayerCallbacks.forEach {
            it.onAdProgress(loadedAdMediaInfo!!, adProgress)
        }
        LogD.d(TAG, "onAdProgress ${adProgress.currentTimeMs}/${adDuration}")
    }

    private fun stopAdTracking() {
        LogD.d(TAG, "stopAdTracking")
        timer?.removeCallbacksAndMessages(null)
        timer = null
    }

    override fun getAdProgress(): VideoProgressUpdate {
        var position = exoPlayer?.currentPosition ?: 0L
        // Example: saved 12000 ms, then the player reads 0 while not paused; the report keeps
        // 12000 and pauseAd runs, so the next playAd seeks back to 12000.
        if (position != 0L) {
            savedAdPosition = position.toInt()
        }
        // Player reports zero while an ad was in progress: keep the saved position and pause
        if (savedAdPosition != 0 && position == 0L && !isPaused) {
            position = savedAdPosition.toLong()
            pauseAd(loadedAdMediaInfo!!)
        }
        // UI visibility is rechecked on each progress poll as well as on LiveData changes.
        checkShowUi()
        return VideoProgressUpdate(position, adDuration.toLong())
    }

    private val showUiObserver by lazy {
        Observer<Boolean> { isVisible ->
            checkShowUi()
        }
    }

    private fun checkShowUi() {
        try {
            LogD.d(TAG, "isAllowShowUi ${showUiLivedata.value}")
            // Only WebViews that are direct siblings of the PlayerView are toggled; a
            // non-ViewGroup parent gives null and nothing changes.
            val adUiView = (videoPlayer.parent as? ViewGroup)?.children?.filterIsInstance<WebView>()?.toList()
            // A null or false LiveData value hides the WebViews with INVISIBLE, which keeps their
            // layout space.
            adUiView?.forEach { it.visibility =
                if (showUiLivedata.value == true) View.VISIBLE else View.INVISIBLE
            }
        } catch (e: Exception) {
            // Errors during the visibility update are only logged, so a progress poll still
            // returns its update.
            LogD.d(TAG, "isAllowShowUi error ${e.localizedMessage}")
        }
    }

    companion object {
        private const val TAG = "logosIma"
    }

}
