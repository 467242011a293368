package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on pre roll started.
 */
internal class CompletionCallbacksOnPreRollStarted(
        private val fragment: ValvoroTVPlayerFragment,
        private val adId: String
) : () -> Unit {

    /**
     * The advert-start flag is sent before the ad id is shown, the same order as the other started
     * callbacks.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onAdvertValvoroTVPlayer(true)
        fragment.tryToShowAdId(adId)
    }
}
