/*
 * Completes a social network login: the auth SDK runs first, and only if it succeeds is the token
 * exchanged with the authorize repository. After that exchange succeeds, config, favourites,
 * playlist and subscriptions are loaded in that order. The outcome is a Result<Unit> that fails
 * when either the SDK or the repository login fails.
 */
package alnera.ru.domain.usecase.login

import android.app.Activity
import com.ralvofen.kinolenta.domain.oauth.AuthMethod
import com.ralvofen.kinolenta.domain.oauth.AuthNetwork
import com.ralvofen.kinolenta.domain.oauth.getProviderByAuthNetwork
import com.ralvofen.core.auth.domain.usecases.AuthSocialNetworkUseCase
import jakarta.inject.Inject
import alnera.ru.common.domain.repositories.AuthorizeRepository
import alnera.ru.common.domain.repositories.BillingRepository
import alnera.ru.common.domain.repositories.ConfigRepository
import alnera.ru.common.domain.repositories.FavouriteChannelsRepository
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.statistic.Reporter

class LoginUseCase @Inject constructor(
    private val authSocialNetworkUseCase: AuthSocialNetworkUseCase,
    private val authorizeRepository: AuthorizeRepository,
    private val configRepository: ConfigRepository,
    private val playlistRepository: PlaylistRepository,
    private val billingRepository: BillingRepository,
    private val favouriteChannelsRepository: FavouriteChannelsRepository,
    private val reporter: Reporter
) {

    suspend operator fun invoke(
        authNetwork: AuthNetwork,
        googleAuthKey: String?,
        token: String?,
        activity: Activity?,
    ): Result<Unit> {
        return when (val result = authSocialNetworkUseCase.invoke(authNetwork, googleAuthKey, token, activity)) {
            is AuthMethod.AuthResult.Failure -> {
                // Records the failure with the reporter; callers then get only a generic exception
                // without the SDK's failure details.
                reporter.sendAuthState(
                    "",
                    false,
                    "Auth error in auth sdk"
                )
                Result.failure(Exception("Auth failed"))
            }
            is AuthMethod.AuthResult.Success -> {
                // The provider is derived from the auth network. onSuccess returns the login
                // result unchanged, so that result becomes this method's result, and the loads
                // inside run only after a successful login. onSuccess does not catch exceptions
                // thrown by those loads, so they escape invoke.
                authorizeRepository.socialLogin(
                    token = result.token,
                    provider = authNetwork.getProviderByAuthNetwork()
                ).onSuccess {
                    // Both callbacks are empty, so the outcome of the config load is not observed
                    // here.
                    configRepository.loadConfig({}, {})
                    favouriteChannelsRepository.loadFavouriteChannels()
                    playlistRepository.forcedLoadPlaylistWithOldCache()
                    billingRepository.forcedLoadSubs(true)
                }
            }
        }
    }
}
