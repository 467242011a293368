/*
 * Turns off the swipe-to-refresh indicator on each emitted state, whatever the state holds, as the
 * collector of the swipe-update flow.
 */
package alnera.ru.ctv.ui.fragments.channels

import kotlinx.coroutines.flow.FlowCollector

import alnera.ru.domain.utils.DataState

internal class SwipeRefreshCollector(
    private val fragment: ChannelListFragment
) : FlowCollector<DataState<Unit>> {
    override suspend fun emit(value: DataState<Unit>) {
        fragment.binding.swipeRefreshChannelsLayout.isRefreshing = false
    }
}
