package ru.welsavia.channelone.tv1player.player

/**
 * It will be called on Quality control click.
 */
internal class CompletionCallbacksOnQualityClick(
        private val fragment: ValvoroTVPlayerFragment
) : () -> Unit {

    /**
     * Only notifies the listener; the dialog is shown by CompletionCallbacksShowQualityControl
     * instead.
     */
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onQualityClick()
    }
}
