/*
 * Function object that reports the timestamp captured at construction to the listener's
 * onTimelineChanged.
 */
package ru.welsavia.channelone.tv1player.player

internal class TimelineChangedCallback(
    private val fragment: ValvoroTVPlayerFragment,
    private val timestamp: Long
) : () -> Unit {
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onTimelineChanged(timestamp)
    }
}
