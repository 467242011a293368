package alnera.ru.ctv.ui.utils

import android.app.PictureInPictureParams
import android.util.Rational

/**
 * The picture-in-picture window of the player: the 16:9 frame of the video.
 */
object PictureInPictureParamsFactory {

    @JvmStatic
    fun create(): PictureInPictureParams =
        PictureInPictureParams.Builder()
            .setAspectRatio(Rational(16, 9))
            .build()
}
