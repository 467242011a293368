/*
 * Collects the view model's swipe-update flow only while the fragment is at least started, ending
 * the refresh indicator on each emission.
 */
package alnera.ru.ctv.ui.fragments.channels

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle

private suspend fun ChannelListFragment.collectSwipeRefresh() {
    viewModel.updateBySwipe().flowWithLifecycle(lifecycle, Lifecycle.State.STARTED).collect(
        SwipeRefreshCollector(this)
    )
}
