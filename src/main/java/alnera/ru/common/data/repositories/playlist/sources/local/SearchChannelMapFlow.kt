/*
 * Presents a flow of channel entity lists as a flow of channel models. Nothing runs until collect
 * subscribes upstream, and each emission is then mapped through SearchChannelMapCollector.
 */
package alnera.ru.common.data.repositories.playlist.sources.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import alnera.ru.common.data.database.entities.playlist.ChannelEntity
import alnera.ru.common.domain.models.playlist.ChannelData

internal class SearchChannelMapFlow(
    private val flow: Flow<List<ChannelEntity>>
) : Flow<List<ChannelData>> {
    override suspend fun collect(collector: FlowCollector<List<ChannelData>>) {
        flow.collect(SearchChannelMapCollector(collector))
    }
}
