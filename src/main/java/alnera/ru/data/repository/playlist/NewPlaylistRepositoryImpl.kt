/*
 * Builds the current playlist state for a profile by combining stored channels, stored validity
 * times, the user's minute offset and a ten-minute ticker. It also starts a remote reload when the
 * data is missing or expired. Any of the four sources emitting re-runs the combiner, so the ticker
 * alone forces a re-check every ten minutes even if nothing local changed. getPlaylist takes only
 * the first combined state, and forceUpdatePlaylist skips the checks entirely.
 */
package alnera.ru.data.repository.playlist

import io.reactivex.Flowable
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import alnera.ru.data.local.PlaylistDao
import alnera.ru.data.repository.playlist.utils.PlaylistUtils
import alnera.ru.domain.DataStatus
import alnera.ru.domain.ProfileType
import alnera.ru.domain.config.ConfigRepository
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.playlist.CurrentPlaylist
import alnera.ru.domain.repositories.NewPlaylistRepository
import alnera.ru.domain.requests.RequestInterface

class NewPlaylistRepositoryImpl(
    private val playlistLocalSource: PlaylistLocalSource,
    private val playlistRemoteSource: PlaylistRemoteSource,
    private val configRepository: ConfigRepository,
    private val playlistDao: PlaylistDao
): NewPlaylistRepository {

    override fun getPlaylistFlowable(profileType: ProfileType, favouriteChannels: Boolean): Flowable<CurrentPlaylist> {
        // combineLatest emits nothing until all four sources have emitted once; the ticker's
        // startWith(0L) makes that first result immediate instead of ten minutes late.
        return Flowable.combineLatest(
            playlistLocalSource.getChannels(profileType, favouriteChannels),
            playlistDao.getValidFlowable(),
            configRepository.getUserMinutesFlowable(),
            validateInterval
        ) { channelList, validTime, userMinutes, _ ->
            if (validTime.isNotEmpty() && channelList.isNotEmpty()) {
                // Reloads only when the remote source allows it and the first validity time has
                // expired for the user's minutes; stale but non-empty channels are still reported
                // LOADED.
                if (playlistRemoteSource.isPlaylistCanLoading()) {
                    if (PlaylistUtils.isPlaylistExpired(validTime.first(), userMinutes)) {
                        playlistRemoteSource.loadPlaylist()
                    }
                }

                return@combineLatest CurrentPlaylist(
                    statusCode = DataStatus.LOADED,
                    channels = channelList
                )
            } else {
                // With no channels or no validity time, the result is LOADING if a load was
                // started and ERROR if the remote source refuses, with null channels either way.
                return@combineLatest if (playlistRemoteSource.isPlaylistCanLoading()) {
                    playlistRemoteSource.loadPlaylist()

                    CurrentPlaylist(
                        statusCode = DataStatus.LOADING,
                        channels = null
                    )
                } else {
                    CurrentPlaylist(
                        statusCode = DataStatus.ERROR,
                        channels = null
                    )
                }
            }
        }
    }

    override fun getPlaylist(profileType: ProfileType, favouriteChannels: Boolean): Single<CurrentPlaylist> {
        // The first state may be LOADING with null channels; firstOrError fails with
        // NoSuchElementException only if the flowable completes without emitting.
        return getPlaylistFlowable(profileType, favouriteChannels).firstOrError()
    }

    override fun forceUpdatePlaylist(requestInterface: RequestInterface<List<ChannelData>>) {
        playlistRemoteSource.loadPlaylist(requestInterface)
    }

    companion object {
        /**
         * Shared by every instance, but Flowable.interval is cold, so each subscription gets its
         * own timer.
         */
        private val validateInterval = Flowable.interval(10, TimeUnit.MINUTES).startWith(0L)
    }
}
