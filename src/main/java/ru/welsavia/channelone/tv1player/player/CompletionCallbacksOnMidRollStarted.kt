package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on mid roll started.
 */
internal class CompletionCallbacksOnMidRollStarted(
        private val fragment: ValvoroTVPlayerFragment,
        private val adId: String
) : () -> Unit {

    /**
     * The advert-start flag is sent before the ad id is shown, so the listener sees the advert
     * first.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onAdvertValvoroTVPlayer(true)
        fragment.tryToShowAdId(adId)
    }
}
