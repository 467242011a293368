/*
 * Signs a user in through a chosen network: a network-specific auth method yields a token, which
 * is traded for a server login, and only a successful login notifies the user repository.
 */
package com.ralvofen.kinolenta.domain.usecases

import android.app.Activity
import com.ralvofen.kinolenta.data.oauth.AuthMethodFactory
import com.ralvofen.kinolenta.di.AppConfig
import com.ralvofen.kinolenta.domain.oauth.AuthMethod
import com.ralvofen.kinolenta.domain.oauth.AuthNetwork
import com.ralvofen.kinolenta.domain.repositories.NetworkLoginRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import javax.inject.Inject

class AuthUseCase @Inject constructor(
    private val networkLoginRepository: NetworkLoginRepository,
    private val userRepository: UserRepository,
    private val appConfig: AppConfig
) {
    suspend fun auth(
        authNetwork: AuthNetwork,
        token: String?,
        activity: Activity?
    ): Result<Unit> {
        // The token and activity may both be null; they go to the factory as given, along with the
        // configured Google key.
        val authMethod = AuthMethodFactory.create(authNetwork, appConfig.googleAuthKey, token, activity)
        val result = authMethod.auth()

        return when (result) {
            is AuthMethod.AuthResult.Failure -> {
                return Result.failure(Exception("Auth failed"))
            }

            is AuthMethod.AuthResult.Success -> {
                val result = networkLoginRepository.login(result.token, authNetwork)
                // A failed server login leaves the user repository untouched, and either way the
                // login result is returned unchanged.
                if (result.isSuccess) {
                    userRepository.triggerUserLogin()
                }
                return result
            }
        }
    }
}
