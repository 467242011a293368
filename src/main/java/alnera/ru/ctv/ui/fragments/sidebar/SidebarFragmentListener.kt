/*
 * The list observes the display mode, search query and search visibility as LiveData, and passes
 * clicks, drags and channel openings back up.
 */
package alnera.ru.ctv.ui.fragments.sidebar

import androidx.lifecycle.LiveData
import alnera.ru.ctv.Statitics.OpenChannelPlace
import alnera.ru.ctv.ui.adapters.DragAndDropEvent
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.utils.ChannelsDisplayMods

/**
 * What the channel list inside the sidebar asks of the sidebar.
 */
interface SidebarFragmentListener {
    fun hideKeyboard()
    fun openReportDialogFromChannelList()
    fun getChannelsDisplayModeLiveData(): LiveData<ChannelsDisplayMods>
    fun getSearchQuery(): LiveData<String>
    fun isSearchViewVisible(): LiveData<Boolean?>
    fun onDragDropEvent(event: DragAndDropEvent)
    /**
     * Only the channel and place are required; by default auto fullscreen is off and no category
     * is given.
     */
    fun openChannel(
        selectedChannel: ChannelData,
        channelPlace: OpenChannelPlace,
        activateAutoFullscreen: Boolean = false,
        selectedCategoryId: Int? = null
    )
}
