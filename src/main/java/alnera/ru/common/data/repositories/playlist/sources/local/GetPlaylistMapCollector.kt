/*
 * Wraps a downstream collector so that each incoming list of channel entities is converted with
 * mapListToChannelModel before being passed on.
 */
package alnera.ru.common.data.repositories.playlist.sources.local

import kotlinx.coroutines.flow.FlowCollector

import alnera.ru.common.data.database.entities.playlist.ChannelEntity
import alnera.ru.common.data.utils.playlist.mapListToChannelModel
import alnera.ru.common.domain.models.playlist.ChannelData

internal class GetPlaylistMapCollector<T>(
    private val collector: FlowCollector<List<ChannelData>>
) : FlowCollector<T?> {

    override suspend fun emit(value: T?) {
        // The cast checks only that the value is a List, because element types are erased at
        // runtime.
        val list = (value as List<ChannelEntity>).mapListToChannelModel()
        return collector.emit(list)
    }
}
