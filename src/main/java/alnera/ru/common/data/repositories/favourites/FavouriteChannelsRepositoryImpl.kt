/*
 * Keeps the user's favourite channels in a local store and, when the injected strategy is REMOTE,
 * sends add, remove and clear to a remote source before changing the local one. Reads come only
 * from the local source, as a flow on the IO dispatcher. Loading asks the remote source for
 * favourites, after first loading the playlist when no favourite category is stored locally.
 */
package alnera.ru.common.data.repositories.favourites

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

import alnera.ru.common.data.repositories.favourites.sources.local.FavouritesLocalSource
import alnera.ru.common.data.repositories.favourites.sources.remote.FavouritesRemoteSource
import alnera.ru.common.data.repositories.playlist.sources.remote.PlaylistRemoteSource
import alnera.ru.common.data.utils.playlist.ActionFavorites
import alnera.ru.common.data.utils.playlist.FavouriteSourceStrategy
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.repositories.FavouriteChannelsRepository
import alnera.ru.common.domain.utils.DataState

class FavouriteChannelsRepositoryImpl @Inject constructor(
    private val favouritesRemoteSource: FavouritesRemoteSource,
    private val favouritesLocalSource: FavouritesLocalSource,
    private val favouriteSourceStrategy: FavouriteSourceStrategy,
    private val playlistRemoteSource: PlaylistRemoteSource,
) : FavouriteChannelsRepository {

    override suspend fun addFavouriteChannel(favChannelId: Long) {
        // With any strategy other than REMOTE, the remote source is skipped and only the local
        // store changes.
        if (favouriteSourceStrategy == FavouriteSourceStrategy.REMOTE) {
            // Runs before the local write, so a failed remote call leaves the local list
            // unchanged.
            if (!favouritesRemoteSource.actionFavoritesByChannel(favChannelId, ActionFavorites.Add)) return
        }
        favouritesLocalSource.addFavouriteChannel(favChannelId)
    }

    override suspend fun deleteFavouriteChannel(favChannelId: Long) {
        if (favouriteSourceStrategy == FavouriteSourceStrategy.REMOTE) {
            // Remote removal comes first; if it fails, the channel stays in the local favourites.
            if (!favouritesRemoteSource.actionFavoritesByChannel(favChannelId, ActionFavorites.Remove)) return
        }
        favouritesLocalSource.deleteFavouriteChannel(favChannelId)
    }

    override suspend fun deleteAllFavouriteChannels() {
        if (favouriteSourceStrategy == FavouriteSourceStrategy.REMOTE) {
            // Unlike add and delete, the local clear below does not depend on the outcome of this
            // call.
            favouritesRemoteSource.deleteAllFavouriteChannels()
        }
        favouritesLocalSource.deleteAllFavouriteChannels()
    }

    /**
     * Each local emission is wrapped as DataState.Data, so this flow never emits any other
     * DataState kind. flowOn moves the upstream local reads onto the IO dispatcher.
     */
    override fun getFavouriteChannels(): Flow<DataState<List<ChannelData>>> {
        return favouritesLocalSource.getFavouriteChannels()
            .map { DataState.Data(it) }
            .flowOn(Dispatchers.IO)
    }

    override suspend fun loadFavouriteChannels() {
        val result = favouritesLocalSource.getFavoriteCategory()

        // No favourite category stored locally yet: fetch the playlist first
        if (result == null) {
            // This call is awaited, so the favourites request below starts only after the playlist
            // load returns.
            playlistRemoteSource.loadPlaylistWithOldCache()
        }

        favouritesRemoteSource.loadFavouriteChannels()
    }
}
