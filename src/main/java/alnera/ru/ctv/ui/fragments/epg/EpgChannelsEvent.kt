/*
 * Sealed hierarchy of view-model events; its only case, OpenChannel, carries the ChannelData to
 * open.
 */
package alnera.ru.ctv.ui.fragments.epg

import alnera.ru.ctv.ui.fragments.viewmodels.ViewModelEvent
import alnera.ru.domain.models.playlist.ChannelData

sealed class  EpgChannelsEvent: ViewModelEvent {

    data class OpenChannel(val channel: ChannelData): EpgChannelsEvent()
}
