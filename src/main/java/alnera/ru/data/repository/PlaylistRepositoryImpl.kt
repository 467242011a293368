/*
 * Serves the playlist, its channels and the favourites from Room DAOs and a local source, and asks
 * the remote source for a new playlist when none is stored, when it has expired, or when the VPN
 * state changed. getPlaylistFlowable combines the stored channels, the playlist row and the last
 * load result into one status. getPlaylist and getChannelListWithoutCategories are built on that
 * status. Favourites keep a gap-free favSort order, which is renumbered after a delete or a move.
 * One instance is created lazily behind a double-checked lock.
 */
package alnera.ru.data.repository

import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlin.concurrent.thread

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map

import alnera.ru.common.domain.models.enums.DisplayFavouritesMode
import alnera.ru.data.VpnStatusChangeReceiver
import alnera.ru.data.local.CategoriesDao
import alnera.ru.data.local.ChannelsDao
import alnera.ru.data.local.FavouritesDao
import alnera.ru.data.local.PlaylistDao
import alnera.ru.data.repository.playlist.PlaylistLocalSource
import alnera.ru.data.repository.playlist.PlaylistRemoteSource
import alnera.ru.domain.DataStatus
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.StatisticSingleton
import alnera.ru.domain.config.ConfigRepository
import alnera.ru.domain.models.ChannelRequestData
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.models.FavouriteData
import alnera.ru.domain.models.config.PopularChannelsData
import alnera.ru.domain.models.playlist.CategoriesDto
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.models.playlist.PlaylistData
import alnera.ru.domain.models.playlist.PlaylistItemData
import alnera.ru.domain.models.playlist.StreamData
import alnera.ru.domain.playlist.CurrentPlaylist
import alnera.ru.domain.playlist.PlaylistRepository
import alnera.ru.domain.requests.RequestInterface
import alnera.ru.domain.utils.DataState
import alnera.ru.domain.utils.models.Configuration

/**
 * The playlist of this data layer: served from Room, loaded through PlaylistRemoteSource when none
 * is stored, when it has expired, or when the VPN state changed.
 */
class PlaylistRepositoryImpl private constructor(
    private val xlhdAgent: String,
    private val presetsRepository: PresetsRepository,
    conditionsData: ConditionsData,
    private val playlistDao: PlaylistDao,
    private val favouritesDao: FavouritesDao,
    private val channelsDao: ChannelsDao,
    private val categoriesDao: CategoriesDao,
    private val userAgent: String,
    private val statisticSingleton: StatisticSingleton,
    private val configuration: Configuration,
    private val configRepository: ConfigRepository,
    private val playlistLocalSource: PlaylistLocalSource,
    private val playlistRemoteSource: PlaylistRemoteSource,
    private val vpnStatusChangeReceiver: VpnStatusChangeReceiver,
) : BaseRepository(presetsRepository, conditionsData), PlaylistRepository {

    /**
     * combineLatest emits only once all three sources have emitted, and then again on each later
     * change. The combiner itself can start a load, so a load can begin on any emission; the
     * private loadPlaylist skips it while isPlaylistCanLoading is false. With favouriteChannels
     * set, an empty channel list with a stored playlist is still LOADED, which means having no
     * favourites is not an error.
     */
    @Deprecated("")
    override fun getPlaylistFlowable(favouriteChannels: Boolean): Flowable<CurrentPlaylist> =
        Flowable.combineLatest(
            playlistLocalSource.getChannels(favouriteChannels),
            playlistDao.isPlaylistExistFlowable(),
            playlistRemoteSource.getLastLoadFailed()
        ) { channels, playlists, lastLoadFailed ->
            // A stored playlist of no channels counts as loaded, so it is not asked again at once.
            if (playlists.isNotEmpty() && (channels.isNotEmpty() || favouriteChannels || playlists.first().total == 0L)) {
                // An expired playlist still reports LOADED with the stored channels, and the
                // reload runs beside it.
                if (isExpired(playlists.first())) loadPlaylist()
                CurrentPlaylist(DataStatus.LOADED, channels)
            } else if (lastLoadFailed) {
                // No playlist and the load failed: an error until a forced load or a swipe.
                CurrentPlaylist(DataStatus.ERROR, null)
            } else {
                // Reached when no playlist row is stored and the last load did not fail: a load is
                // asked for and LOADING is reported meanwhile.
                loadPlaylist()
                CurrentPlaylist(DataStatus.LOADING, null)
            }
        }

    /**
     * Gives the stored channels as they are, with no status and no load triggered.
     */
    override fun getPlaylistInPlayer(favourites: Boolean): Flowable<List<ChannelData>> =
        playlistLocalSource.getChannels(favourites)

    /**
     * Unlike the private loadPlaylist, it does not check isPlaylistCanLoading first.
     */
    override fun forceUpdatePlaylist(requestInterface: RequestInterface<List<ChannelData>>?) {
        playlistRemoteSource.loadPlaylist(requestInterface)
    }

    /**
     * LOADING states are skipped, so the Single gets the first LOADED or ERROR; if the stream
     * completes before either, firstOrError fails with NoSuchElementException.
     */
    @Suppress("DEPRECATION")
    override fun getPlaylist(favouriteChannels: Boolean): Single<CurrentPlaylist> =
        getPlaylistFlowable(favouriteChannels).filter { it.status != DataStatus.LOADING }.firstOrError()

    /**
     * The stream data, time zone and player fields come from the request; everything else,
     * favourite state included, stays as stored.
     */
    override fun updateChannel(data: ChannelRequestData): Completable =
        channelsDao.getChannelById(data.id).flatMapCompletable {
            // Category is set on the copy from the stored channel, so it stays as stored. The
            // archive stream is kept from the stored channel, and a null cdn becomes an empty
            // string.
            channelsDao.saveChannel(
                it.copy(
                    foreignPlayer = data.foreignPlayer,
                    foreignPlayerKey = data.foreignPlayerKey,
                    streamTimeZone = data.timeZone,
                    useExternalPlayer = data.useExternalPlayer,
                    externalPlayerCode = data.externalPlayerCode,
                    keyServer = data.keyServer,
                    drm = data.drm,
                    access = data.access,
                    stream = StreamData(common = data.url, sound = data.urlSound, cdn = data.cdn ?: "", archive = it.stream.archive),
                ).also { copy -> copy.category = it.category }
            )
        }.subscribeOn(Schedulers.io())

    /**
     * True when the query returns at least one row.
     */
    override fun isChannelExist(channelId: String): Single<Boolean> =
        channelsDao.isChannelExist(channelId).map { it.isNotEmpty() }

    override fun getChannel(channelId: String): Single<List<ChannelData>> =
        channelsDao.getChannelByIdAsList(channelId)

    /**
     * Emits the matching rows as a list, which is empty when the id is absent.
     */
    override fun getChannelFlowable(channelId: String): Flowable<List<ChannelData>> =
        channelsDao.isChannelExistFlowable(channelId)

    override fun setDefaultPlaylist(
        channel0: ChannelData,
        categoriesChannel0: List<CategoriesDto>,
        dateActivateV: Long?,
        dateActivateM: Long?,
        dateActivateN: Long?
    ): Completable = Completable.fromAction {
        // valid 0 makes isExpired true at once (0 * 1000 < now), so the next getPlaylistFlowable
        // emission or onResumeValidate asks for a real playlist. Null activation dates are stored
        // as 0.
        playlistRemoteSource.saveDefaultPlaylist(
            PlaylistData(
                valid = 0L,
                total = 1L,
                cacheKey = null,
                userTimeZone = null,
                dateActivateV = dateActivateV ?: 0L,
                dateActivateM = dateActivateM ?: 0L,
                dateActivateN = dateActivateN ?: 0L,
                channels = listOf(channel0),
                categories = categoriesChannel0,
            )
        )
    }.subscribeOn(Schedulers.io())

    override fun clearPlaylist() {
        // The delete runs on a new thread and the method returns before it finishes.
        thread {
            playlistDao.delete()
        }
    }

    override fun getFirstChannelFromPlaylist(): Single<List<ChannelData>> = channelsDao.getFirstChannel()

    override fun getValid(): Single<Long> = playlistDao.getValid()

    /**
     * The new favourite goes after the last one; with none stored yet it gets 0.
     */
    override fun saveFavouriteChannel(channelId: Int) {
        // MAX over no favourites is NULL, which getLastFavouriteSort gives as an error: sort 0.
        favouritesDao.getLastFavouriteSort().map { it + 1 }.onErrorReturnItem(0).subscribeOn(Schedulers.io()).subscribe({ sort ->
            favouritesDao.saveFavouriteChannel(FavouriteData(channelId, true, sort)).subscribe({}, { e -> e.printStackTrace() })
        }, {
            // A failure is only printed; no favourite is saved.
            it.printStackTrace()
        })
    }

    /**
     * The favourites left are renumbered from 0, so no gap stays in the order.
     */
    override fun deleteFavouriteChannel(channelId: Int) {
        // The order matters: delete, then read the rest, then renumber them by list position.
        // Example: sorts 0, 1, 2 with the middle one deleted leave sorts 0, 1.
        favouritesDao.deleteFavouriteChannel(channelId.toLong())
            .andThen(favouritesDao.getFavouriteChannels())
            .flatMapCompletable { favourites ->
                favourites.forEachIndexed { index, favouriteData -> favouriteData.favSort = index }
                favouritesDao.updateFavourites(favourites)
            }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { it.printStackTrace() })
    }

    /**
     * A null date becomes 0 here, where getDateActivateV drops nulls instead.
     */
    override fun getDateActivateM(): Flow<Long> = playlistDao.getDateActivateM().map { it ?: 0L }

    // No playlist row yet is no date (see ConfigRepositoryImpl.getDateActivateV)
    override fun getDateActivateV(): Flow<Long> = playlistDao.getDateActivateV().filterNotNull()

    override fun getNskActivate(): Flowable<Long> = playlistDao.getNskActivate()

    /**
     * The identity map only widens the declared element type from ChannelData to PlaylistItemData.
     */
    override fun getChannelList(
        favouriteChannels: Boolean,
        displayFavoritesMode: Flowable<DisplayFavouritesMode>
    ): Flowable<DataState<List<PlaylistItemData>>> =
        getChannelListWithoutCategories(favouriteChannels, displayFavoritesMode).map { it }

    override fun getChannelListWithoutCategories(
        favouriteChannels: Boolean,
        displayFavoritesMode: Flowable<DisplayFavouritesMode>
    ): Flowable<DataState<List<ChannelData>>> {
        // startWith(FILTER) lets a list come out before the caller's mode stream emits, and
        // distinctUntilChanged stops the same mode from arranging the list again. The outer
        // startWith(Loading) covers the time before the first combined value.
        @Suppress("DEPRECATION")
        return Flowable.combineLatest(
            getPlaylistFlowable(favouriteChannels),
            displayFavoritesMode.startWith(DisplayFavouritesMode.FILTER).distinctUntilChanged()
        ) { playlist, mode ->
            when (playlist.status) {
                // Favourites come back in stored order. Other lists are arranged by the display
                // mode.
                DataStatus.LOADED -> DataState.Data(
                    if (favouriteChannels) playlist.channels.orEmpty()
                    else playlistLocalSource.arrange(playlist.channels.orEmpty(), mode)
                )
                DataStatus.LOADING -> DataState.Loading
                // This error carries no message.
                DataStatus.ERROR -> DataState.Error()
            }
        }.startWith(DataState.Loading)
    }

    /**
     * Loads the popular channels when the popular category is chosen and the stored ones have
     * expired.
     */
    override fun getPopularChannelsIfNeeded(categoryId: Int) {
        // A blocking read; an unknown category id returns without loading.
        val category = playlistLocalSource.getCategoriesBlocking().firstOrNull { it.id == categoryId } ?: return
        // The popular valid time is compared with the raw device time; no user-minutes correction
        // is made as in isExpired.
        if (category.type == PlaylistLocalSource.POPULAR_CATEGORY_TYPE &&
            presetsRepository.getPopularsValidTime() < System.currentTimeMillis()
        ) {
            playlistRemoteSource.loadPopularChannels(categoryId)
        }
    }

    override fun getPopularChannelsBlocking(): List<PopularChannelsData> =
        playlistLocalSource.getPopularChannelsBlocking()

    /**
     * Emits Loading, then exactly one result, and the close() calls end the flow.
     */
    override fun updateBySwipe(): Flow<DataState<Unit>> = callbackFlow {
        trySend(DataState.Loading)
        // When no load may start now, the caller gets the LOADING_NOW error instead of a second
        // load.
        if (!playlistRemoteSource.isPlaylistCanLoading()) {
            trySend(DataState.Error(LOADING_NOW))
            close()
        } else {
            playlistRemoteSource.loadPlaylist(object : RequestInterface<List<ChannelData>> {
                override fun onSuccess(data: List<ChannelData>) {
                    trySend(DataState.Data(Unit))
                    close()
                }

                override fun onFailure(errorData: ErrorData) {
                    trySend(DataState.Error(errorData.errorMessage))
                    close()
                }
            })
        }
        // Keeps the producer suspended until a callback calls close(); without it, callbackFlow
        // fails once the block returns while the channel is still open.
        awaitClose()
    }

    /**
     * True when at least one playlist row is stored.
     */
    override fun isPlaylistExist(): Single<Boolean> = playlistDao.isPlaylistExist().map { it.isNotEmpty() }

    override fun isPlaylistExistFlowable(): Flowable<Boolean> =
        playlistDao.isPlaylistExistFlowable().map { it.isNotEmpty() }

    override fun isKidsChannelsAvailable(): Flowable<Boolean> = playlistLocalSource.isKidsChannelsAvailable()

    /**
     * Moves the favourite at fromPosition to toPosition and renumbers all of them.
     */
    override fun shuffleFavourites(channelId: String, fromPosition: Int, toPosition: Int) {
        // Positions are checked against the list as read now; an out-of-range index changes
        // nothing. Example: A, B, C moved from 0 to 2 gives B, C, A with sorts 0, 1, 2.
        favouritesDao.getFavouriteChannels().subscribeOn(Schedulers.io()).subscribe({
            if (it.isNotEmpty() && fromPosition in it.indices && toPosition in it.indices) {
                val channels = it.toMutableList().apply {
                    removeAt(fromPosition)
                    // The entry put back is built from channelId, not taken from the removed
                    // element. Its favSort is overwritten by the renumbering below.
                    add(toPosition, FavouriteData(channelId.toInt(), true, toPosition))
                }
                channels.forEachIndexed { index, favouriteData -> favouriteData.favSort = index }
                favouritesDao.updateFavourites(channels).subscribe({}, { e -> e.printStackTrace() })
            }
        }, {
            it.printStackTrace()
        })
    }

    /**
     * Saved as given, with no renumbering.
     */
    override fun saveFavouriteChannels(channels: List<FavouriteData>) {
        favouritesDao.updateFavourites(channels).subscribeOn(Schedulers.io()).subscribe({}, { it.printStackTrace() })
    }

    /**
     * The playlist is asked for the user's time zone, so a change of it loads it again.
     */
    override fun onTimeSettingsChanged() {
        // The load starts without the isPlaylistCanLoading check.
        playlistRemoteSource.loadPlaylist()
    }

    override fun onResumeValidate() {
        // A reload is asked for when no row is stored, the playlist has expired, or the VPN state
        // changed; isPlaylistCanLoading is not checked here.
        playlistDao.isPlaylistExist().subscribeOn(Schedulers.io()).subscribe({ playlists ->
            if (playlists.isEmpty() || isExpired(playlists.first()) || vpnStatusChangeReceiver.isVpnStatusChanged()) {
                playlistRemoteSource.loadPlaylist()
            }
        }, {
            it.printStackTrace()
        })
    }

    /**
     * This guard is what keeps repeated emissions in getPlaylistFlowable from starting loads while
     * one is not allowed.
     */
    private fun loadPlaylist() {
        if (playlistRemoteSource.isPlaylistCanLoading()) playlistRemoteSource.loadPlaylist()
    }

    /**
     * valid is the server time (seconds) the playlist stays valid till; the user minutes (how far
     * the device clock runs ahead of the server's) are taken off the device time.
     */
    private fun isExpired(playlistData: PlaylistData): Boolean {
        // A missing or non-numeric value counts as 0 minutes. Example: valid 1000 means 1,000,000
        // ms, and with 5 user minutes the device time minus 300,000 ms must pass that.
        val userMinutes = presetsRepository.getUserMinutes()?.toLongOrNull() ?: 0L
        val now = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(userMinutes)
        return playlistData.valid * 1000 < now
    }

    companion object {
        /**
         * The message updateBySwipe sends when a load cannot start now.
         */
        private const val LOADING_NOW = "Download error: Downloading now"

        /**
         * Volatile lets the unlocked first read in getInstance see an instance published by
         * another thread.
         */
        @Volatile
        private var instance: PlaylistRepositoryImpl? = null

        /**
         * One repository per process; the arguments of later calls are not used.
         */
        @JvmStatic
        fun getInstance(
            xlhdAgent: String,
            presetsRepository: PresetsRepository,
            conditionsData: ConditionsData,
            playlistDao: PlaylistDao,
            favouritesDao: FavouritesDao,
            channelsDao: ChannelsDao,
            categoriesDao: CategoriesDao,
            userAgent: String,
            statisticSingleton: StatisticSingleton,
            configuration: Configuration,
            configRepository: ConfigRepository,
            playlistLocalSource: PlaylistLocalSource,
            playlistRemoteSource: PlaylistRemoteSource,
            vpnStatusChangeReceiver: VpnStatusChangeReceiver,
        ): PlaylistRepositoryImpl = instance ?: synchronized(this) {
            // The second check inside the lock stops two callers that both saw null from building
            // two instances.
            instance ?: PlaylistRepositoryImpl(
                xlhdAgent, presetsRepository, conditionsData, playlistDao, favouritesDao, channelsDao,
                categoriesDao, userAgent, statisticSingleton, configuration, configRepository,
                playlistLocalSource, playlistRemoteSource, vpnStatusChangeReceiver,
            ).also { instance = it }
        }
    }
}
