/*
 * Reads the locally stored token and requests a new guest token from the remote source, storing it
 * locally on success. The remote result goes back to the caller unchanged, whether it succeeded or
 * failed.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource
import com.ralvofen.kinolenta.data.api.repositories.remote.AuthRemoteSource
import com.ralvofen.kinolenta.domain.repositories.AuthRepository
import javax.inject.Inject

class AuthRepositoryImpl @Inject constructor(
    private val authRemoteSource: AuthRemoteSource,
    private val authLocalSource: AuthLocalSource
) :
    AuthRepository {

    override fun getCachedToken(): String? = authLocalSource.getToken()

    override suspend fun requestGuestToken(): Result<String> {
        val tokenResult = authRemoteSource.guestLogin()
        if (tokenResult.isSuccess) {
            // A success that holds a null value stores nothing.
            tokenResult.getOrNull()?.let {
                // The auth network is cleared before saving, so the guest token is not stored
                // alongside an earlier network value.
                authLocalSource.updateAuthNetwork(authNetwork = null)
                authLocalSource.saveToken(token = it)
            }
        }

        return tokenResult
    }
}
