package alnera.ru.domain.usecases

import javax.inject.Inject

import alnera.ru.domain.LastPlace
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.playlist.PlaylistRepository

/**
 * The user's favourite channels: add, remove, reorder, and which list the player was last on.
 */
class FavouriteUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    private val presetsRepository: PresetsRepository,
) {

    /**
     * true records FAVOURITES, false records CHANNELS.
     */
    fun setLastPlace(favouriteChannels: Boolean) {
        presetsRepository.setLastPlayerPlace(if (favouriteChannels) LastPlace.FAVOURITES else LastPlace.CHANNELS)
    }

    /**
     * Adds a channel that is no favourite, removes one that is.
     */
    fun reverse(channel: ChannelData) {
        // The direction follows the fav flag of the passed channel.
        if (channel.fav) {
            // channel.id is a String; toInt() throws NumberFormatException if it is not numeric.
            playlistRepository.deleteFavouriteChannel(channel.id.toInt())
        } else {
            playlistRepository.saveFavouriteChannel(channel.id.toInt())
        }
    }

    fun remove(channel: ChannelData) {
        playlistRepository.deleteFavouriteChannel(channel.id.toInt())
    }

    /**
     * Moves the dragged favourite to the place of the one it was dropped on.
     */
    fun sort(fromChannel: ChannelData, toChannel: ChannelData) {
        // Passes the string id with both favSort values; e.g. dragging favSort 3 onto favSort 1
        // passes 3 and 1.
        playlistRepository.shuffleFavourites(fromChannel.id, fromChannel.favSort, toChannel.favSort)
    }
}
