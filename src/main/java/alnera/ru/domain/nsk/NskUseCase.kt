package alnera.ru.domain.nsk

import io.reactivex.Flowable

import alnera.ru.domain.config.ConfigRepository
import alnera.ru.domain.playlist.PlaylistRepository

/**
 * The NSK ads' activation, as the playlist and the config date it.
 */
class NskUseCase(
    private val playlistRepository: PlaylistRepository,
    private val configRepository: ConfigRepository,
) {

    /**
     * The NSK activation date, each time the playlist or the config brings one.
     */
    fun getNskActivate(): Flowable<Long> =
        Flowable.merge(playlistRepository.getNskActivate(), configRepository.getNskActivate())
}
