package alnera.ru.domain.valvoro

import alnera.ru.domain.config.ConfigRepository
import alnera.ru.domain.playlist.PlaylistRepository

/**
 * The Valvoro measurement's activation, as the playlist and the config date it.
 */
class ValvoroUseCase(
    private val playlistRepository: PlaylistRepository,
    private val configRepository: ConfigRepository,
)
