package alnera.ru.data.repository.playlist

import io.reactivex.Flowable

import alnera.ru.common.domain.models.enums.DisplayFavouritesMode
import alnera.ru.data.local.CategoriesDao
import alnera.ru.data.local.ChannelsDao
import alnera.ru.data.local.PopularChannelsDao
import alnera.ru.data.models.CategoriesEntity
import alnera.ru.data.models.mapToPopularChannelsDataList
import alnera.ru.domain.models.config.PopularChannelsData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.utils.models.Configuration

/**
 * The stored playlist: channels (with their favourite flag), categories and popular channels.
 */
class PlaylistLocalSource(
    private val channelsDao: ChannelsDao,
    private val categoriesDao: CategoriesDao,
    private val popularChannelsDao: PopularChannelsDao,
    private val configuration: Configuration,
) {

    fun getChannels(favouriteChannels: Boolean): Flowable<List<ChannelData>> =
        if (favouriteChannels) channelsDao.getFavouriteChannels() else channelsDao.getChannels()

    /**
     * In SECTION mode the favourites stand first, followed by the whole list; FILTER keeps the
     * playlist order.
     */
    fun arrange(channels: List<ChannelData>, mode: DisplayFavouritesMode): List<ChannelData> =
        if (mode == DisplayFavouritesMode.SECTION) {
            // Favourites appear twice: in the leading section, sorted by favSort, and again at
            // their playlist position. Example: [A, B*, C*] with C's favSort below B's gives [C,
            // B, A, B, C].
            channels.filter { it.fav }.sortedBy { it.favSort } + channels
        } else {
            channels
        }

    fun getCategories(): Flowable<List<CategoriesEntity>> = categoriesDao.getCategoriesFlowable()

    fun getCategoriesBlocking(): List<CategoriesEntity> = categoriesDao.getAllCategories()

    /**
     * Kids channels stand in a category of type "kids"; none of them when kids mode is off.
     */
    fun isKidsChannelsAvailable(): Flowable<Boolean> =
        Flowable.combineLatest(getCategories(), channelsDao.getChannels()) { categories, channels ->
            val kidsCategories = categories.filter { it.type == KIDS_CATEGORY_TYPE }.map { it.id }
            // Recomputed whenever categories or channels emit. No value comes until both have
            // emitted once.
            configuration.isKidsModeEnabled && channels.any { channel -> channel.categories.any { it in kidsCategories } }
        }

    fun getPopularChannelsBlocking(): List<PopularChannelsData> =
        popularChannelsDao.getChannelsBlocking().mapToPopularChannelsDataList()

    companion object {
        const val KIDS_CATEGORY_TYPE = "kids"
        const val POPULAR_CATEGORY_TYPE = "popular"
    }
}
