/*
 * Applies a fetched remote configuration to the player fragment and then starts playback. The
 * configuration is filled and marked complete before tracking is read, so the tracker is built
 * from the remote values. Cast discovery restarts in its own main-thread coroutine, while the
 * AdFox identifier refresh runs on IO and finishes before initializePlayer is called.
 */
package ru.welsavia.channelone.tv1player.player

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ru.welsavia.channelone.tv1player.api.RetrofitSimpleClient
import ru.welsavia.channelone.tv1player.api.entries.RemoteConfig
import ru.welsavia.channelone.tv1player.providers.AdFoxProvider
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.util.Loggi

internal suspend fun ValvoroTVPlayerFragment.applyRemoteConfig(
    scope: CoroutineScope,
    remoteConfig: RemoteConfig,
    remoteConfigUrl: String,
) {
    playerConfiguration.populateWithRemoteConfig(remoteConfig)

    Loggi.d(remoteConfig.toString())

    playerConfiguration.setConfigurationComplete()

    playerConfiguration.getTracking()?.also { initValvoroTracker(it) }

    if (valvoroTrackerCallbacks is ValvoroStatisticTracker) {
        (valvoroTrackerCallbacks as ValvoroStatisticTracker).setSdkConfigUrl(remoteConfigUrl)
    }

    cafSender = remoteConfig.cafSender

    // Cancelling the previous job keeps repeated config applications from running several
    // discovery coroutines at once.
    cafScannerJob?.cancel()
    cafScannerJob = scope.launch(Dispatchers.Main) { startCastDiscovery(cafSender) }

    // Refresh the AdFox identifier off the main thread before the player starts
    withContext(Dispatchers.IO) {
        // Without an attached context the refresh is skipped, but the player still initializes.
        val context = context ?: return@withContext

        AdFoxProvider.updateLpdid(context, playerConfiguration.adfoxGetIdUrl, RetrofitSimpleClient.getClient())
    }

    initializePlayer()
}
