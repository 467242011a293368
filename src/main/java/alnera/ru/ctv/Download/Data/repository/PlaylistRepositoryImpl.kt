/*
 * Downloads a profile's playlist over HTTP, stores it through the DAOs, and serves channels and
 * favourites from local storage as Rx streams. Each stored row is keyed by ProfileType, so every
 * query and write takes the profile. downloadPlaylist hands the in-memory channels to the caller
 * while a separate thread writes the playlist row and then the channels. getChannelsNew watches
 * the playlist row and runs a new channel query each time it changes. The favourites methods keep
 * favSort equal to each entry's list position after a reorder or a delete.
 */
package alnera.ru.ctv.Download.Data.repository

import android.content.Context

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Stack

import kotlin.concurrent.thread

import alnera.ru.ctv.Download.Data.Mappers
import alnera.ru.data.client.ApiClient
import alnera.ru.ctv.Download.Data.local.ChannelsDao
import alnera.ru.ctv.Download.Data.local.FavouritesDao
import alnera.ru.ctv.Download.Data.local.PlaylistDao
import alnera.ru.ctv.Download.Data.local.models.FavouriteData
import alnera.ru.ctv.Download.Data.models.ChannelRequestData
import alnera.ru.ctv.Download.Data.models.ConditionsData
import alnera.ru.ctv.Download.Data.remote.PlaylistService
import alnera.ru.data.requests.RequestCallback
import alnera.ru.ctv.Download.Domain.PresetsRepository
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.models.ErrorData
import alnera.ru.ctv.Download.Domain.models.playlist.ChannelData
import alnera.ru.ctv.Download.Domain.models.playlist.PlaylistData
import alnera.ru.domain.models.playlist.StreamData
import alnera.ru.ctv.Download.Domain.playlist.PlaylistRepository
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.ctv.Others.Collections.IndexedMap
import alnera.ru.domain.utils.LogD
import alnera.ru.ctv.Statitics.ConnectStatisticReporter

/**
 * The first four constructor arguments go only to the base class. installTs and userAgent are sent
 * with every playlist request.
 */
class PlaylistRepositoryImpl(
    xLHDAgent: String,
    kidsXLHDAgent: String,
    presetsRepository: PresetsRepository,
    conditionsData: ConditionsData,
    private val playlistDao: PlaylistDao,
    private val favouritesDao: FavouritesDao,
    private val channelsDao: ChannelsDao,
    private val installTs: Long,
    private val userAgent: String
) : BaseRepository(
    xLHDAgent,
    kidsXLHDAgent,
    presetsRepository,
    conditionsData
), PlaylistRepository {
    override fun downloadPlaylist(
        tz: String,
        region: String?,
        profileType: ProfileType,
        requestInterface: RequestInterface<IndexedMap<String, ChannelData>>?
    ) {
        // A new ApiClient and Retrofit service are built on every call. Nothing is cached between
        // downloads.
        val playlistService = ApiClient().getRetrofit().create(PlaylistService::class.java)
        LogD.d("API_REQUESTS", "Запрос на v4/playlist [ОТПРАВЛЕН: tz - ${getTimezone(tz)}, region - $region, profile - ${profileType.name}]")
        // An empty or null region is sent as "0". additional is 1 only for ProfileType.DEFAULT and
        // 0 for other profiles. extended is always 1.
        playlistService.load(ApiClient.getHeaderMap(getXLHDAgent(profileType), userAgent), getTimezone(tz), if (region.isNullOrEmpty()) "0" else region, additional = if (profileType == ProfileType.DEFAULT) 1L else 0L, extended = 1L, installTs = installTs).enqueue(object : RequestCallback<PlaylistData>() {
            override fun onSuccess(body: PlaylistData, code: Int) {
                ConnectStatisticReporter.sendConnectPlaylist(true, null)
                LogD.d("API_REQUESTS", "Запрос на v4/playlist [ПОЛУЧЕН: каналов - ${body.channels.size}, last - ${body.channels.lastOrNull()?.ruName}]")

                // The save runs on a plain thread, and the callback below does not wait for it. A
                // caller that reads the DAOs right after onSuccess may not yet see the new rows.
                thread {
                    body.profileType = profileType
                    // The playlist row is written before the channels. Observers of the playlist
                    // flowable can therefore fire while the channel table is still empty or stale.
                    playlistDao.insert(body)
                    // Each channel is stamped with the profile before saveChannels, so the saved
                    // rows belong to this profile.
                    body.channels.forEach {
                        it.profileType = profileType
                    }
                    channelsDao.saveChannels(
                        body.channels,
                        profileType
                    )
                }
                // The result is mapped from the downloaded body, not read back from storage.
                requestInterface?.onSuccess(Mappers.mapChannelsToIndexedMap(body.channels))
            }

            override fun onFailure(errorData: ErrorData) {
                ConnectStatisticReporter.sendConnectPlaylist(false, errorData.errorMessage)
                LogD.d(
                    "API_REQUESTS",
                    "Запрос на v4/playlist [ОШИБКА: ${errorData.errorMessage}]"
                )
                // On failure nothing is written, and any previously stored playlist stays as it
                // was.
                requestInterface?.onFailure(
                    errorData
                )
            }
        })
    }

    override fun clearPlaylist() {
        // The delete is fire-and-forget on a new thread and takes no profile argument.
        thread {
            playlistDao.delete()
        }
    }

    override fun saveFavouriteChannel(channelId: Int, profileType: ProfileType) {
        // The new favourite goes after the current last one. For example, a last sort of 4 gives
        // 5. If the sort lookup signals any error, the channel is saved with sort 0.
        favouritesDao.getLastFavouriteSort(profileType).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({
            saveFavouriteChannel(channelId, it.plus(1), profileType)
        }, {
            saveFavouriteChannel(channelId, 0, profileType)
        })
    }

    private fun saveFavouriteChannel(channelId: Int, sort: Int, profileType: ProfileType) {
        // Fire-and-forget: the result and any error of the save are not reported.
        favouritesDao.saveFavouriteChannel(FavouriteData(channelId, true, sort, profileType)).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe()
    }

    override fun shuffleFavourites(
        channelId: String,
        fromPosition: Int,
        toPosition: Int,
        profileType: ProfileType
    ) {
        favouritesDao.getFavouriteChannels(profileType).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({
            if (it.isNotEmpty()) {
                it.let { favourites ->
                    Stack<FavouriteData>().addAll(favourites)
                }

                // Moves an entry by removing index fromPosition and inserting a new FavouriteData
                // for channelId at toPosition. toPosition is therefore an index in the shortened
                // list. For example, [A,B,C] with from 0 and to 2 becomes [B,C,A]. The inserted
                // entry takes its profile from the first stored favourite.
                val channels = it.toMutableList().apply {
                    removeAt(fromPosition)
                    add(toPosition, FavouriteData(channelId.toInt(), true, toPosition, it.first().profileType))
                }

                if (channels.isNotEmpty()) {
                    // Renumbers favSort to 0..n-1 so the stored order matches the new list order.
                    channels.forEachIndexed { index, favouriteData ->
                        favouriteData.favSort = index
                    }
                    // There is no subscribeOn here, so the update runs on the io thread that
                    // delivered the list.
                    favouritesDao.updateFavourites(channels).subscribe()
                }
            }
        },{
            it.printStackTrace()
        })
    }

    override fun deleteFavouriteChannel(channelId: Int, profileType: ProfileType) {
        // After the delete, the remaining favourites are read again and renumbered to close the
        // gap. For example, sorts 0,1,2,3 with sort 1 deleted become 0,1,2.
        favouritesDao.deleteFavouriteChannel(channelId, profileType).subscribeOn(Schedulers.io()).subscribe({
            favouritesDao.getFavouriteChannels(profileType).subscribe({
                if (!it.isNullOrEmpty()) {
                    it.forEachIndexed { index, favouriteData ->
                        favouriteData.favSort = index
                    }
                    favouritesDao.updateFavourites(it).subscribe()
                }
            },{
                it.printStackTrace()
            })
        },{
            it.printStackTrace()
        })
    }

    override fun saveFavouriteChannels(channels: List<FavouriteData>, profileType: ProfileType) {
        // The list is stored as given; favSort values are not recomputed.
        favouritesDao.updateFavourites(channels).subscribeOn(Schedulers.io()).subscribe()
    }

    override fun getValid(profileType: ProfileType): Single<Long> {
        return playlistDao.getValid(profileType)
    }

    override fun isChannelExist(channelId: String, profileType: ProfileType): Single<Boolean> {
        // True only when a playlist row for the profile exists and the channel is stored for that
        // profile.
        return playlistDao.isPlaylistExist(profileType).zipWith(channelsDao.isChannelExist(channelId, profileType), { t1, t2 ->
            t1.isNotEmpty() && t2.isNotEmpty()
        }).map {
            it
        }
    }

    override fun getChannelsNew(
        favourites: Boolean,
        profileType: ProfileType
    ): Flowable<IndexedMap<String, ChannelData>> {
        // Each playlist emission replaces the channel query, so only one inner subscription is
        // active. With LATEST, a slow consumer receives only the newest channel map.
        return Flowable.create<IndexedMap<String, ChannelData>> ({ emitter ->
            val disposable = CompositeDisposable()
            val playlistDisposable = playlistDao.getPlaylistFlowable(profileType).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe({ playlist ->
                disposable.clear()
                disposable.add(
                    (if (favourites) {
                        channelsDao.getFavouriteChannels(profileType)
                    } else {
                        channelsDao.getChannels(profileType)
                    }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe({
                        // Empty results are dropped unless either the favourites list is empty
                        // while the profile still has channels, or the playlist reports a total of
                        // 0. This keeps out the empty map that appears between the playlist write
                        // and the channel write.
                        if ((it.isNotEmpty() || (favourites && channelsDao.getChannelsCount(profileType) > 0)) || playlist.total.toInt() == 0) {
                            emitter.onNext(
                                Mappers.mapChannelsToIndexedMap(it)
                            )
                        }}, {
                        it.printStackTrace()
                    })
                )
            },{
                it.printStackTrace()
            })
            // Cancelling downstream disposes both the playlist subscription and the current
            // channel subscription.
            emitter.setCancellable {
                playlistDisposable.dispose()
                disposable.dispose()
            }
        }, BackpressureStrategy.LATEST)
    }

    override fun updateChannel(data: ChannelRequestData, profileType: ProfileType): Completable {
        // Rebuilds the stored channel from its current row. It replaces timeZone, foreignPlayer
        // and the stream url, urlSound and cdn (a null cdn becomes ""), and keeps the stream
        // archive and every other field.
        return Completable.create { emitter ->
            channelsDao.getChannelById(data.id, profileType = profileType).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe({
                channelsDao.saveChannel(
                    ChannelData(
                        address = it.address,
                        ruName = it.ruName,
                        id = data.id,
                        number = it.number,
                        isFederal = it.isFederal,
                        access = it.access,
                        category = it.categories,
                        currentEpg = it.currentEpg,
                        hasEpg = it.hasEpg,
                        imageUrl = it.image,
                        sort = it.sort,
                        regionCode = it.regionCode,
                        timeZone = data.timeZone,
                        withUrlSound = it.withUrlSound,
                        sortIndex = it.sortIndex,
                        foreignPlayer = data.foreignPlayer,
                        isForeign = it.isForeign,
                        foreignPlayerId = it.foreignPlayerKey,
                        isValvoro = it.isValvoro,
                        useForeignPlayer = it.useForeignPlayer,
                        valvoroEventsUrl = it.valvoroEventsUrl,
                        drmStatus = it.drmStatus,
                        owner = it.owner,
                        stream = StreamData(url = data.url, urlSound = data.urlSound, cdn = data.cdn ?: "", archive = it.stream.archive),
                        profileType = profileType,
                        favSort = it.favSort,
                        fav = it.fav
                    )
                ).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe({
                    // The Completable completes whether the save succeeds or fails. Only a failed
                    // lookup of the channel signals an error.
                    emitter.onComplete()
                }, {
                    emitter.onComplete()
                })
            }, {
                emitter.onError(it)
            })
        }
    }

    override fun isPlaylistExist(profileType: ProfileType): Single<Boolean> {
        // Exists means the playlist query for the profile returned at least one row.
        return playlistDao.isPlaylistExist(profileType).map {
            it.isNotEmpty()
        }
    }

    override fun clearValidExcept(profileType: ProfileType) {
        // Fire-and-forget on the io scheduler; completion and errors are not reported.
        playlistDao.clearValidExcept(profileType).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe()
    }

    override fun getFirstChannelFromPlaylist(profileType: ProfileType): Single<List<ChannelData>> {
        return channelsDao.getFirstChannel(profileType)
    }

    companion object {
        @JvmStatic
        fun getInstallTs(context: Context): Long {
            // Converts the first-install time from milliseconds to whole seconds. For example,
            // 1700000000123 becomes 1700000000.
            return try {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    0
                ).firstInstallTime / 1000
            } catch (e: Exception) {
                // Any failure to read the package info yields 0, which is then sent as installTs.
                0
            }
        }
    }
}
