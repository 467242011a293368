/*
 * Reruns cast discovery with the fragment's stored cafSender, which applyRemoteConfig assigns.
 */
package ru.welsavia.channelone.tv1player.player

internal suspend fun ValvoroTVPlayerFragment.restartCastDiscovery() {
    startCastDiscovery(cafSender)
}
