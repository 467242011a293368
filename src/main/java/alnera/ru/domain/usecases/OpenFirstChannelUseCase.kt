package alnera.ru.domain.usecases

import io.reactivex.Observable

import alnera.ru.domain.DataStatus
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.channel.ChannelRepository
import alnera.ru.domain.models.OpenData
import alnera.ru.domain.playlist.PlaylistRepository
import alnera.ru.domain.repositories.CategoriesChannel0Repository

/**
 * Opens the playlist's first channel once the playlist is there; nothing when it has none.
 */
class OpenFirstChannelUseCase(
    private val playlistRepository: PlaylistRepository,
    private val channelRepository: ChannelRepository,
    private val presetsRepository: PresetsRepository,
    private val categoriesChannel0Repository: CategoriesChannel0Repository,
) {

    /**
     * noAutoPlay: the channel opens muted (the split player shows it without sound).
     */
    fun get(noAutoPlay: Boolean = false): Observable<OpenData> =
        playlistRepository.getPlaylist(favouriteChannels = false)
            .flatMap { playlist ->
                if (playlist.status == DataStatus.LOADED) playlistRepository.getFirstChannelFromPlaylist()
                else io.reactivex.Single.just(emptyList())
            }
            .map<OpenData> { channels ->
                channels.firstOrNull()?.let { OpenData.OpenFirstChannel(it, isMuted = noAutoPlay) } ?: OpenData.DoNothing
            }
            .toObservable()
}
