package alnera.ru.domain.nsk

import alnera.ru.domain.config.ConfigRepository
import alnera.ru.domain.playlist.PlaylistRepository

/**
 * The NSK ads' activation, as the playlist and the config date it.
 */
class NskUseCase(
    private val playlistRepository: PlaylistRepository,
    private val configRepository: ConfigRepository,
)
