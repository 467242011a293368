/*
 * Function object that forwards each invocation to the fragment listener's onSkipNext.
 */
package ru.welsavia.channelone.tv1player.player

internal class SkipNextCallback(private val fragment: ValvoroTVPlayerFragment) : () -> Unit {
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onSkipNext()
    }
}
