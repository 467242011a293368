/*
 * Publishes cropAvailable as LiveData. setWebViewPlayer and setVideoSize recompute it, and update
 * writes it on any thread.
 */
package alnera.ru.ctv.VideoPlayer.Utils

import android.os.Looper
import android.util.DisplayMetrics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.exoplayer2.ExoPlayer
import kotlin.math.abs

/**
 * Tells whether cropping (zoom to fill the screen) changes the picture: always for the web view
 * player, for ExoPlayer only when the video's aspect ratio differs from the screen's.
 */
class CropUtil {

    /**
     * Starts false, so crop stays unavailable until one of the two setters reports otherwise.
     */
    private val cropAvailable = MutableLiveData(false)
    private var isWebViewPlayer = false

    fun getCropAvailable(): LiveData<Boolean> = cropAvailable

    fun setWebViewPlayer(isWebViewPlayer: Boolean) {
        this.isWebViewPlayer = isWebViewPlayer
        // Turning the web view flag off leaves the last value in place until the next setVideoSize
        // call.
        if (isWebViewPlayer) update(true)
    }

    fun setVideoSize(exoPlayer: ExoPlayer?, displayMetrics: DisplayMetrics) {
        if (isWebViewPlayer) return
        val videoSize = exoPlayer?.videoSize
        if (videoSize == null || videoSize.width == 0 || videoSize.height == 0 ||
            displayMetrics.widthPixels == 0 || displayMetrics.heightPixels == 0
        ) {
            update(false)
            return
        }
        // Uses the displayed width, which takes pixelWidthHeightRatio into account. For example,
        // 1440x1080 with a pixel ratio of 1.333 gives about 1.778, the same as a 1920x1080 screen,
        // so crop is reported as unavailable.
        val videoRatio = videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
        // Larger side over smaller side, so the screen's orientation does not change the ratio.
        val screenRatio = maxOf(displayMetrics.widthPixels, displayMetrics.heightPixels).toFloat() /
                minOf(displayMetrics.widthPixels, displayMetrics.heightPixels)
        update(abs(videoRatio - screenRatio) > ASPECT_TOLERANCE)
    }

    private fun update(value: Boolean) {
        // setValue works only on the main thread, so other threads use postValue.
        if (Looper.myLooper() == Looper.getMainLooper()) cropAvailable.value = value
        else cropAvailable.postValue(value)
    }

    private companion object {
        const val ASPECT_TOLERANCE = 0.01f
    }
}
