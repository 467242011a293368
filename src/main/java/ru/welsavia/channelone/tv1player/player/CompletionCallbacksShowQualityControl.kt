package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.entities.Quality

/**
 * Shows the quality select dialog for the given qualities.
 */
internal class CompletionCallbacksShowQualityControl(
        private val fragment: ValvoroTVPlayerFragment,
        private val qualities: List<Quality>
) : () -> Unit {

    /**
     * Passes the list captured at construction, so later changes to the qualities are not picked
     * up here.
     */
    override fun invoke() {
        fragment.showQualitySelectDialog(qualities)
    }
}
