/*
 * Function object that forwards each invocation to the fragment listener's onSkipPrevious.
 */
package ru.welsavia.channelone.tv1player.player

internal class SkipPreviousCallback(private val fragment: ValvoroTVPlayerFragment) :
    () -> Unit {
    override fun invoke() {
        fragment.mValvoroTVPlayerListener.onSkipPrevious()
    }
}
