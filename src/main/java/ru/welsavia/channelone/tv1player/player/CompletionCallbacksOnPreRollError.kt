package ru.welsavia.channelone.tv1player.player

/**
 * It will be called if advert error has occurred while pre roll playback.
 */
internal class CompletionCallbacksOnPreRollError(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Reports ADVERT as the code; only the "PreRollError" text tells it apart from other rolls.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onErrorValvoroTVPlayer(
                "PreRollError",
                VideoPlayer.ErrorCode.ADVERT
        )
    }
}
