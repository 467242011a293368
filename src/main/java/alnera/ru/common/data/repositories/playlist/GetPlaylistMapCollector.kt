/*
 * Turns each channel list from an upstream flow into one DataState for the downstream collector,
 * using the local playlist cache to decide whether the list can be shown or a remote download must
 * be requested. GetPlaylistMapFlow creates one instance per collection and forwards every upstream
 * value to emit. Each emit reads the cache, picks one branch and emits exactly one state.
 */
package alnera.ru.common.data.repositories.playlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.models.playlist.RequestPlaylistData
import alnera.ru.common.domain.utils.DataState
import alnera.ru.common.data.utils.playlist.DownloadReasons

internal class GetPlaylistMapCollector<T>(
    private val unsafeFlow: FlowCollector<DataState<List<ChannelData>>>,
    private val repository: PlaylistRepositoryImpl,
    private val requestPlaylistData: RequestPlaylistData,
    private val timeDiff: Flow<Long>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        value as List<ChannelData>

        val playlistCache = repository.playlistLocalSource.getPlaylistCache()

        // Branches are tested in order: the empty-list or missing-cache case comes first, so the
        // validity check below only runs with a non-null cache.
        val dataState = when {
            value.isNullOrEmpty() || playlistCache == null -> {

                val data = repository.playlistRemoteSource.downloadPlaylistIfPossible(
                    requestPlaylistData = requestPlaylistData,
                    downloadReasons = DownloadReasons.NULL_PLAYLIST,
                    timeDiff = timeDiff.first(),
                )

                if (data == null) {
                    DataState.Loading
                } else {
                    DataState.Error.DefaultError
                }
            }

            // Each call to first() collects the time-difference flow again and takes only its
            // first value.
            repository.playlistLocalSource.isPlaylistValid(
                timeDiff.first(),
                requestPlaylistData,
                playlistCache
            ) -> {
                DataState.Data(item = value)
            }

            else -> {
                val data = repository.playlistRemoteSource.downloadPlaylistIfPossible(
                    requestPlaylistData = requestPlaylistData,
                    downloadReasons = DownloadReasons.NOT_VALID_PLAYLIST,
                    timeDiff = timeDiff.first(),
                )

                if (data == null) {
                    DataState.Loading
                } else {
                    DataState.Error.DefaultError
                }
            }
        }

        unsafeFlow.emit(dataState)
    }
}
