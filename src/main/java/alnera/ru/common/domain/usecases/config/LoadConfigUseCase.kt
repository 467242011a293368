/*
 * Starts a configuration load and gives the repository two lambdas, each taking an Int and forcing
 * a playlist reload from it with the current region code. loadConfig decides which lambda runs and
 * when; the first one also forces a subscription reload.
 */
package alnera.ru.common.domain.usecases.config

import javax.inject.Inject
import alnera.ru.common.domain.models.playlist.RequestPlaylistData
import alnera.ru.common.domain.repositories.BillingRepository
import alnera.ru.common.domain.repositories.ConfigRepository
import alnera.ru.common.domain.repositories.PlaylistRepository

class LoadConfigUseCase @Inject constructor(
    private val configRepository: ConfigRepository,
    private val playlistRepository: PlaylistRepository,
    private val billingRepository: BillingRepository
) {

    suspend operator fun invoke() {
        configRepository.loadConfig(
            { value: Int ->
                playlistRepository.forcedLoadPlaylist(RequestPlaylistData(
                    value,
                    0,
                    playlistRepository.getRegionCode(),
                    true
                ))
                // Only this lambda refreshes subscriptions, and it does so after the playlist
                // reload call has returned.
                billingRepository.forcedLoadSubs(true)
            },
            { value: Int ->
                playlistRepository.forcedLoadPlaylist(RequestPlaylistData(
                    value,
                    0,
                    playlistRepository.getRegionCode(),
                    true
                ))
            }
        )
    }
}
