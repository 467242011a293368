package ru.welsavia.channelone.tv1player.player

/**
 * It will be called if advert error has occurred while pause roll playback.
 */
internal class CompletionCallbacksOnPauseRollError(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Reports ADVERT as the code; only the "PauseRollError" text tells it apart from other rolls.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onErrorValvoroTVPlayer(
                "PauseRollError",
                VideoPlayer.ErrorCode.ADVERT
        )
    }
}
