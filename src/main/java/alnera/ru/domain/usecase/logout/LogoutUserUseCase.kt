/*
 * Logs the user out and, when a profile authorization then succeeds, reloads config, favourite
 * channels, playlist and subscriptions for the new session.
 */
package alnera.ru.domain.usecase.logout

import javax.inject.Inject

import alnera.ru.common.domain.repositories.AuthorizeRepository
import alnera.ru.common.domain.repositories.BillingRepository
import alnera.ru.common.domain.repositories.ConfigRepository
import alnera.ru.common.domain.repositories.FavouriteChannelsRepository
import alnera.ru.common.domain.repositories.PlaylistRepository

class LogoutUserUseCase @Inject constructor(
    private val authorizeRepository: AuthorizeRepository,
    private val configRepository: ConfigRepository,
    private val playlistRepository: PlaylistRepository,
    private val billingRepository: BillingRepository,
    private val favouriteChannelsRepository: FavouriteChannelsRepository,
) {
    /**
     * Returns false only when logout fails. Once logout succeeds the result is true whether or not
     * the follow-up authorization works, and the reloads run only in the authorized branch.
     */
    suspend operator fun invoke(): Boolean {
        if (authorizeRepository.logout()) {
            return if (authorizeRepository.profileAuthorize()) {
                // Passes empty handlers for both load callbacks.
                configRepository.loadConfig({}, {})
                favouriteChannelsRepository.loadFavouriteChannels()
                playlistRepository.forcedLoadPlaylistWithOldCache()
                billingRepository.forcedLoadSubs(true)
                true
            } else {
                true
            }
        } else {
            return false
        }
    }
}
