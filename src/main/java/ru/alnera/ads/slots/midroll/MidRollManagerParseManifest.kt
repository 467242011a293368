package ru.alnera.ads.slots.midroll

import kotlinx.coroutines.CoroutineScope

/**
 * The stop timer is started with the time left, in milliseconds, taken from the manifest.
 */
internal suspend fun MidRollManager.startStopTimerAfterManifest(timeToEnd: Long) {
    initMidRollStopTimer(timeToEnd)
}

/**
 * Closes the Lime slot when its closing tag's time comes: the stop timer runs for the time left.
 */
internal class ParseManifestDelayedClose(
    private val manager: MidRollManager,
    private val delayMs: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.startStopTimerAfterManifest(delayMs)
    }
}
