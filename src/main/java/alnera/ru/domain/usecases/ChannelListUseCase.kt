package alnera.ru.domain.usecases

import io.reactivex.Flowable

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlowable

import alnera.ru.common.domain.models.enums.DisplayFavouritesMode
import alnera.ru.domain.models.config.CategoriesData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.models.playlist.PlaylistItemData
import alnera.ru.domain.playlist.PlaylistRepository
import alnera.ru.domain.repositories.CategoryRepository
import alnera.ru.domain.utils.DataState

/**
 * The channel list screen's view of the playlist: the list, its categories and the search.
 */
class ChannelListUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    private val categoryRepository: CategoryRepository,
) {

    /**
     * The mode Flow becomes a Flowable so the Rx repository can combine it with the playlist.
     */
    fun getChannelList(
        favouriteChannels: Boolean,
        displayFavoritesMode: Flow<DisplayFavouritesMode>,
    ): Flowable<DataState<List<PlaylistItemData>>> =
        playlistRepository.getChannelList(favouriteChannels, displayFavoritesMode.asFlowable())

    fun forceUpdatePlaylist() {
        playlistRepository.forceUpdatePlaylist()
    }

    fun updateBySwipe(): Flow<DataState<Unit>> = playlistRepository.updateBySwipe()

    /**
     * The channels whose name holds the query (any case) or whose number is the query.
     */
    fun filter(channels: List<ChannelData>, query: String): List<ChannelData> =
        channels.filter { it.ruName.contains(query, ignoreCase = true) || it.number == query }

    /**
     * The channels of one category: the favourite ones in their order (as dragged) for the
     * favourites category, the popular ones in their order for the popular category, else those
     * listed in the category (none for no category).
     */
    fun filterChannelsByCategory(
        channels: List<ChannelData>?,
        categoryId: Int?,
        categories: List<CategoriesData>,
    ): List<ChannelData> {
        // A null list behaves as empty, so every branch below returns a list.
        val allChannels = channels.orEmpty()
        // A categoryId matching no category gives a null type and falls to the else branch.
        val category = categories.firstOrNull { it.id == categoryId }
        return when (category?.type) {
            // Favourites come in favSort order, the order they were dragged into.
            FAVOURITE_CATEGORY_TYPE -> allChannels.filter { it.fav }.sortedBy { it.favSort }
            // Blocking call on the caller's thread. Popular ids are Ints matched against the
            // String ChannelData.id, e.g. 5 matches "5"; popular channels absent from the list are
            // dropped.
            POPULAR_CATEGORY_TYPE -> playlistRepository.getPopularChannelsBlocking()
                .sortedBy { it.index }
                .mapNotNull { popular -> allChannels.firstOrNull { it.id == popular.id.toString() } }
            else -> allChannels.filter { it.categories.contains(categoryId) }
        }
    }

    private companion object {
        /**
         * The type values matched against CategoriesData.type; a change here must match the data.
         */
        const val FAVOURITE_CATEGORY_TYPE = "favorite"
        const val POPULAR_CATEGORY_TYPE = "popular"
    }
}
