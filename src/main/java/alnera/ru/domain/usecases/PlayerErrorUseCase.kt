package alnera.ru.domain.usecases

import alnera.ru.domain.playlist.PlaylistRepository

/**
 * What the player does with the playlist when a channel fails to play.
 */
class PlayerErrorUseCase(private val playlistRepository: PlaylistRepository)
