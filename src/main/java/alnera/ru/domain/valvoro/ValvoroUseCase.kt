package alnera.ru.domain.valvoro

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge

import alnera.ru.domain.config.ConfigRepository
import alnera.ru.domain.playlist.PlaylistRepository

/**
 * The Valvoro measurement's activation, as the playlist and the config date it.
 */
class ValvoroUseCase(
    private val playlistRepository: PlaylistRepository,
    private val configRepository: ConfigRepository,
) {

    /**
     * The Valvoro activation date, each time the playlist or the config brings one.
     */
    fun getDateActivateV(): Flow<Long> =
        merge(playlistRepository.getDateActivateV(), configRepository.getDateActivateV())
}
