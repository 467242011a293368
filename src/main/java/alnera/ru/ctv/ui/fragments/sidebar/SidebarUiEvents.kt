/*
 * The data cases carry only what their screen action needs. The objects hold no data, so one
 * instance serves every send of that event.
 */
package alnera.ru.ctv.ui.fragments.sidebar

import alnera.ru.domain.models.OpenData
import alnera.ru.domain.models.playlist.ChannelData

/**
 * One-off events the sidebar view model sends to its screen.
 */
sealed class SidebarUiEvents {
    data class StartAppEvent(val openData: OpenData) : SidebarUiEvents()
    object ExitPlayer : SidebarUiEvents()
    object CloseApp : SidebarUiEvents()
    data class OpenTab(
        val tabName: String,
        val openChannel: OpenData.OpenChannel?,
        val source: String
    ) : SidebarUiEvents()
    data class OpenKinolenta(
        val titleId: Int,
        val openChannel: OpenData.OpenChannel?
    ) : SidebarUiEvents()
    data class OpenEpg(val selectedChannel: ChannelData?) : SidebarUiEvents()
    object ShowExitDialog : SidebarUiEvents()
}
