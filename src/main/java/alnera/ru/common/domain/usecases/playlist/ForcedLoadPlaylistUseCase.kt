/*
 * Suspends while the playlist repository force-loads the playlist for the given request. Nothing
 * is returned, and nothing here catches exceptions, so any failure reaches the caller.
 */
package alnera.ru.common.domain.usecases.playlist

import javax.inject.Inject
import alnera.ru.common.domain.models.playlist.RequestPlaylistData
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase

class ForcedLoadPlaylistUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase,
) : BasePlaylistUseCase(timeDiffUseCase) {

    suspend operator fun invoke(requestPlaylistData: RequestPlaylistData) {
        playlistRepository.forcedLoadPlaylist(requestPlaylistData)
    }
}
