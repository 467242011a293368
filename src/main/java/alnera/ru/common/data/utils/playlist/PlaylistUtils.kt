/*
 * Flattens categories and channels into one display list of headers, each followed by its
 * channels. The list opens with the optional allCategoryData header, then a favourites section,
 * then each non-empty category in categoryData order, with every channel's favourite flag
 * recomputed.
 */
package alnera.ru.common.data.utils.playlist

import alnera.ru.common.domain.models.playlist.CategoryData
import alnera.ru.common.domain.models.playlist.ChannelCategoryData
import alnera.ru.common.domain.models.playlist.ChannelData

object PlaylistUtils {
    fun toChannelAndCategoryData(
        channelData: List<ChannelData>,
        categoryData: List<CategoryData>,
        favorites: List<ChannelData>,
        allCategoryData: CategoryData? = null
    ): List<ChannelCategoryData> {
        val result = mutableListOf<ChannelCategoryData>().also {
            allCategoryData?.let { all -> it.add(ChannelCategoryData.Category(all)) }
        }

        if (favorites.isNotEmpty()) {
            // The favourites section takes the category of the first favourite as its header; if
            // that id is not in categoryData, the whole section is dropped.
            val favCategory = favorites.firstOrNull()?.categoryId?.let { id -> categoryData.find { it.id == id } }
            if (favCategory != null) {
                result.add(ChannelCategoryData.Category(favCategory))
                result.addAll(favorites.map { ChannelCategoryData.Channel(it) })
            }
        }

        val favoriteChannelIds = favorites.map { it.channelId }
        categoryData.forEach { category ->
            val dataState = channelData
                .filter { it.categoryId == category.id }
                .map {
                    when (favoriteChannelIds.contains(it.channelId)) {
                        true -> ChannelCategoryData.Channel(it.copy(isFavorite = true))
                        else -> ChannelCategoryData.Channel(it.copy(isFavorite = false))
                    }
                }

            // Categories with no channels are left out. Example: favourites [5] and category A
            // holding channels 5 and 6 give: favourite header, 5, A, 5 marked favourite, 6 not.
            if (dataState.isNotEmpty()) {
                result.add(ChannelCategoryData.Category(category))
                result.addAll(dataState)
            }
        }
        return result
    }
}
