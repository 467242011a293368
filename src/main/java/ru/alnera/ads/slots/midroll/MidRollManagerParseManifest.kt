package ru.alnera.ads.slots.midroll

/**
 * The stop timer is started with the time left, in milliseconds, taken from the manifest.
 */
suspend fun MidRollManager.startStopTimerAfterManifest(timeToEnd: Long) {
    initMidRollStopTimer(timeToEnd)
}
