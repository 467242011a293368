package alnera.ru.domain.usecases

import alnera.ru.domain.playlist.PlaylistRepository

/**
 * The playlist as the player walks it (next/previous channel).
 */
class PlayerPlaylistUseCase(private val playlistRepository: PlaylistRepository)
