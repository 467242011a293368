package com.ralvofen.core.auth.domain.usecases

import android.app.Activity
import com.ralvofen.core.auth.domain.base.AuthMethod
import com.ralvofen.core.auth.domain.base.AuthMethodFactory
import com.ralvofen.core.auth.domain.base.AuthNetwork
import javax.inject.Inject

class AuthSocialNetworkUseCase @Inject constructor() {

    /**
     * Each call builds a fresh auth method for the chosen network; which of the optional arguments
     * matter depends on that network.
     */
    suspend operator fun invoke(
        authNetwork: AuthNetwork,
        googleAuthKey: String?,
        token: String?,
        activity: Activity?
    ): AuthMethod.AuthResult {
        val authMethod = AuthMethodFactory.create(authNetwork, googleAuthKey, token, activity)
        return authMethod.auth()
    }
}
