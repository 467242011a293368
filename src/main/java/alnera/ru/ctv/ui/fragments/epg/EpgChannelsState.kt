/*
 * Channel list screen states: three without data, and Content carrying the channels, the index to
 * select and whether it is the first display.
 */
package alnera.ru.ctv.ui.fragments.epg

import alnera.ru.ctv.ui.fragments.epg.model.ChannelModel
import alnera.ru.ctv.ui.fragments.viewmodels.ViewModelState

sealed class EpgChannelsState : ViewModelState {
    object Loading : EpgChannelsState()
    object Error : EpgChannelsState()
    object Empty : EpgChannelsState()
    data class Content(
        val content: List<ChannelModel>,
        val selectedIndex: Int,
        val isFirstOpen: Boolean
    ) : EpgChannelsState()
}
