/*
 * Wraps a downstream collector so that each incoming list of channel entities is converted one
 * entity at a time and the model list is passed on.
 */
package alnera.ru.common.data.repositories.playlist.sources.local

import kotlinx.coroutines.flow.FlowCollector

import alnera.ru.common.data.database.entities.playlist.ChannelEntity
import alnera.ru.common.data.utils.playlist.mapToChannelModel
import alnera.ru.common.domain.models.playlist.ChannelData

internal class SearchChannelMapCollector<T>(
    private val collector: FlowCollector<List<ChannelData>>
) : FlowCollector<T?> {

    override suspend fun emit(value: T?) {
        // The result keeps the input order and size, and an empty list is forwarded as empty.
        val list = (value as List<ChannelEntity>).map{it.mapToChannelModel()}
        return collector.emit(list)
    }
}
