/*
 * Declares the playlist data contract: loading and force-refreshing the channel list,
 * single-channel lookups, favourites, activation dates and popular channels. Results come as
 * RxJava Single, Flowable or Completable, or as coroutine Flow, so callers must use whichever
 * stack each method exposes. Single-channel lookups still return a list, and list streams wrap
 * their items in DataState.
 */
package alnera.ru.domain.playlist

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.enums.DisplayFavouritesMode
import alnera.ru.domain.models.ChannelRequestData
import alnera.ru.domain.models.FavouriteData
import alnera.ru.domain.models.config.PopularChannelsData
import alnera.ru.domain.models.playlist.CategoriesDto
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.models.playlist.PlaylistItemData
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.domain.utils.DataState

interface PlaylistRepository {

    /**
     * Deprecated with an empty message, so the warning names no replacement; getPlaylist takes the
     * same argument and returns the same type as a Single.
     */
    @Deprecated("")
    fun getPlaylistFlowable(favouriteChannels: Boolean): Flowable<CurrentPlaylist>

    fun getPlaylistInPlayer(favourites: Boolean = false): Flowable<List<ChannelData>>

    /**
     * The request handler defaults to null, so a refresh can be forced without supplying one.
     */
    fun forceUpdatePlaylist(requestInterface: RequestInterface<List<ChannelData>>? = null)

    fun getPlaylist(favouriteChannels: Boolean): Single<CurrentPlaylist>

    fun updateChannel(data: ChannelRequestData): Completable

    fun isChannelExist(channelId: String): Single<Boolean>

    fun getChannel(channelId: String): Single<List<ChannelData>>

    fun getChannelFlowable(channelId: String): Flowable<List<ChannelData>>

    /**
     * Takes one channel with its categories plus three activation timestamps, each of which may be
     * null.
     */
    fun setDefaultPlaylist(
        channel0: ChannelData,
        categoriesChannel0: List<CategoriesDto>,
        dateActivateV: Long?,
        dateActivateM: Long?,
        dateActivateN: Long?
    ): Completable

    fun clearPlaylist()

    fun getFirstChannelFromPlaylist(): Single<List<ChannelData>>

    fun getValid(): Single<Long>

    fun saveFavouriteChannel(channelId: Int)

    fun deleteFavouriteChannel(channelId: Int)

    fun getDateActivateM(): Flow<Long>

    fun getDateActivateV(): Flow<Long>

    fun getNskActivate(): Flowable<Long>

    /**
     * The display mode arrives as a stream, not a fixed value; the next method takes the same
     * inputs but yields a flat channel list.
     */
    fun getChannelList(
        favouriteChannels: Boolean,
        displayFavoritesMode: Flowable<DisplayFavouritesMode>
    ): Flowable<DataState<List<PlaylistItemData>>>

    fun getChannelListWithoutCategories(
        favouriteChannels: Boolean,
        displayFavoritesMode: Flowable<DisplayFavouritesMode>
    ): Flowable<DataState<List<ChannelData>>>

    fun getPopularChannelsIfNeeded(categoryId: Int)

    fun getPopularChannelsBlocking(): List<PopularChannelsData>

    fun updateBySwipe(): Flow<DataState<Unit>>

    fun isPlaylistExist(): Single<Boolean>

    fun isPlaylistExistFlowable(): Flowable<Boolean>

    fun isKidsChannelsAvailable(): Flowable<Boolean>

    fun shuffleFavourites(channelId: String, fromPosition: Int, toPosition: Int)

    fun saveFavouriteChannels(channels: List<FavouriteData>)

    fun onTimeSettingsChanged()

    fun onResumeValidate()

}
