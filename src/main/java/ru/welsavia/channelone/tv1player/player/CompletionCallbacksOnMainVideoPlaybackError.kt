package ru.welsavia.channelone.tv1player.player

/**
 * It will be called if error has occurred while main video playback.
 */
internal class CompletionCallbacksOnMainVideoPlaybackError(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Reports with ErrorCode.MAIN_VIDEO, which sets main video failures apart from the ADVERT roll
     * errors.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onErrorValvoroTVPlayer(
                "Main Video Playback ErrorType",
                VideoPlayer.ErrorCode.MAIN_VIDEO
        )
    }
}
