package alnera.ru.ctv.ui.fragments.channels

import kotlinx.coroutines.delay

import alnera.ru.ctv.ui.adapters.ChannelsAdapter

/** Enables EPG binding after a 300 ms delay, then updates the EPG of visible items. */
private suspend fun ChannelListFragment.enableEpgBindingAfterDelay(channelsAdapter: ChannelsAdapter) {
    // EPG binding stays off for 300 ms before visible items are refreshed with it enabled.
    delay(300)
    channelsAdapter.setEpgBindingEnabled(true)
    updateVisibleEpg(true)
}
