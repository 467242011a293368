/*
 * Sealed set of events for dragging channels in a list: start, entering or leaving a target
 * channel, swap, end and delete.
 */
package alnera.ru.ctv.ui.adapters

import alnera.ru.domain.models.playlist.ChannelData

sealed interface DragAndDropEvent {
    data class Start(val draggedChannel: ChannelData): DragAndDropEvent
    data class OnChannelEntry(val toChannel: ChannelData, val adapterPosition: Int): DragAndDropEvent
    object OnChannelExit : DragAndDropEvent
    data class Swap(val toChannel: ChannelData): DragAndDropEvent
    object End: DragAndDropEvent
    data class Delete(val channel: ChannelData): DragAndDropEvent
}
