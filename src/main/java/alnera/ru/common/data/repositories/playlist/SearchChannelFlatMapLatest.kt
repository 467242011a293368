/*
 * Joins the categories of one channel list with the favourite channels and forwards every joined
 * result to the given collector.
 */
package alnera.ru.common.data.repositories.playlist

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import alnera.ru.common.domain.models.playlist.ChannelCategoryData
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.utils.DataState

/**
 * For the found channels, emits their categories combined with the favourite channels.
 */
internal class SearchChannelFlatMapLatest(
    private val repository: PlaylistRepositoryImpl
) {

    suspend operator fun invoke(
        flowCollector: FlowCollector<DataState<List<ChannelCategoryData>>>,
        channels: List<ChannelData>
    ) {
        // One id per channel, duplicates included.
        val categoryIds = channels.map { it.categoryId }
        val combiner = ChannelCategoryCombiner(channels)
        // Emits again whenever either source emits, after both have emitted at least once.
        val combineFlow = combine(
            repository.playlistLocalSource.getCategoriesByIds(categoryIds),
            repository.favouritesLocalSource.getFavouriteChannels(),
            transform = combiner::invoke
        )

        // Suspends until the combined flow completes or the collecting coroutine is cancelled.
        flowCollector.emitAll(combineFlow)
    }
}
