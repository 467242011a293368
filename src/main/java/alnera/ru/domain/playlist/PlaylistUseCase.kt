/*
 * Passes favourite edits straight to PlaylistRepository: adding or removing by numeric channel id,
 * and reordering by moving one entry from one favourites position to another.
 */
package alnera.ru.domain.playlist

/**
 * The favourite actions of the channel list and the player.
 */
class PlaylistUseCase(
    private val playlistRepository: PlaylistRepository,
) {

    fun saveFavouriteChannel(channelId: Int) {
        playlistRepository.saveFavouriteChannel(channelId)
    }

    fun deleteFavouriteChannel(channelId: Int) {
        playlistRepository.deleteFavouriteChannel(channelId)
    }

    fun shuffleFavourites(channelId: String, fromPosition: Int, toPosition: Int) {
        playlistRepository.shuffleFavourites(channelId, fromPosition, toPosition)
    }
}
