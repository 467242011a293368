/*
 * Declares the playlist and favourites operations, each scoped by a ProfileType except
 * clearPlaylist. Queries return RxJava Single or Flowable, and updateChannel returns Completable.
 * The other writes and downloadPlaylist return nothing; the optional requestInterface is typed to
 * the same channel map that getChannelsNew emits.
 */
package alnera.ru.ctv.Download.Domain.playlist

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import alnera.ru.ctv.Download.Data.local.models.FavouriteData
import alnera.ru.ctv.Download.Data.models.ChannelRequestData
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.models.playlist.ChannelData
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.ctv.Others.Collections.IndexedMap

interface PlaylistRepository {
    /**
     * channelId is a String here, while saveFavouriteChannel and deleteFavouriteChannel take an
     * Int id.
     */
    fun shuffleFavourites(channelId: String, fromPosition: Int, toPosition: Int, profileType: ProfileType)
    fun saveFavouriteChannel(channelId: Int, profileType: ProfileType)
    fun saveFavouriteChannels(channels: List<FavouriteData>, profileType: ProfileType)
    fun deleteFavouriteChannel(channelId: Int, profileType: ProfileType)
    fun clearPlaylist()
    /**
     * region and requestInterface are nullable, so a download can be asked for with no region and
     * no callback.
     */
    fun downloadPlaylist(tz: String, region: String?, profileType: ProfileType, requestInterface: RequestInterface<IndexedMap<String , ChannelData>>?)
    fun getFirstChannelFromPlaylist(profileType: ProfileType) : Single<List<ChannelData>>
    /**
     * favourites defaults to false, so callers that omit it need only pass profileType by name.
     */
    fun getChannelsNew(favourites: Boolean = false, profileType: ProfileType) : Flowable<IndexedMap<String, ChannelData>>
    fun isChannelExist(channelId: String, profileType: ProfileType) : Single<Boolean>
    fun clearValidExcept(profileType: ProfileType)
    fun updateChannel(data: ChannelRequestData, profileType: ProfileType) : Completable
    fun getValid(profileType: ProfileType) : Single<Long>
    fun isPlaylistExist(profileType: ProfileType) : Single<Boolean>
}
