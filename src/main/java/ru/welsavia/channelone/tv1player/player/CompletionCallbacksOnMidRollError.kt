package ru.welsavia.channelone.tv1player.player

/**
 * It will be called if advert error has occurred while mid roll playback.
 */
internal class CompletionCallbacksOnMidRollError(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Reports ADVERT as the code; only the "MidRollError" text tells it apart from other rolls.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onErrorValvoroTVPlayer(
                "MidRollError",
                VideoPlayer.ErrorCode.ADVERT
        )
    }
}
