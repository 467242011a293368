/*
 * Collects the ads manager's playing flow while the sidebar shows channels. During ads it keeps
 * category focus blocked, and when they end it restores focus to the last watched channel. The
 * repeating job is stored on the fragment, so repeated true values start only one loop.
 */
package alnera.ru.ctv.ui.fragments.sidebar

import androidx.lifecycle.lifecycleScope
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal suspend fun SidebarFragment.adsPlayingStateCollector() {
    // If the ads manager or its flow is null, nothing is collected and the function returns at
    // once.
    adsManager
        ?.adsPlayingFlow
        ?.collect { isPlaying ->
            if (viewModel.uiState.value !is SidebarUiState.ShowChannels) return@collect

            if (isPlaying) {
                if (categoriesFocusBlockRefreshJob == null || categoriesFocusBlockRefreshJob?.isActive != true) {
                    categoriesFocusBlockRefreshJob =
                        viewLifecycleOwner.lifecycleScope.launch {
                            while (isActive) {
                                channelListFragment?.blockCategoriesFocusTemporarily(
                                    5_000L
                                )
                                // A 5 second block is renewed every 2 seconds, so focus stays
                                // blocked with 3 seconds of overlap until the job is cancelled.
                                delay(2_000.milliseconds)
                            }
                        }
                }
            } else {
                categoriesFocusBlockRefreshJob?.cancel()
                categoriesFocusBlockRefreshJob = null

                lastWatchedChannel?.let {
                    channelListFragment?.blockCategoriesFocusTemporarily()
                    channelListFragment?.focusChannel(it)
                }
            }
        }
}
