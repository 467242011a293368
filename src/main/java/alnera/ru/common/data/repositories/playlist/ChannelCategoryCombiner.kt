/*
 * Turns a fixed channel list plus per-call category and favourite lists into a Data state,
 * delegating the join itself to the playlist utility.
 */
package alnera.ru.common.data.repositories.playlist

import alnera.ru.common.data.utils.playlist.PlaylistUtils
import alnera.ru.common.domain.models.playlist.CategoryData
import alnera.ru.common.domain.models.playlist.ChannelCategoryData
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.utils.DataState

/**
 * Joins the given channels with their categories and the favourite channels.
 */
internal class ChannelCategoryCombiner(private val channels: List<ChannelData>) {
    /**
     * Shape matches a two-argument combine transform, so callers pass it as a method reference.
     */
    suspend operator fun invoke(categories: List<CategoryData>, favouriteChannels: List<ChannelData>) =
        DataState.Data(
            PlaylistUtils.toChannelAndCategoryData(channels, categories, favouriteChannels)
        )
}
