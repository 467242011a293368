/*
 * Signs in with a social network by asking AuthMethodFactory for the method matching the chosen
 * network and running its auth, returning that result unchanged.
 */
package com.ralvofen.core.auth.domain.usecases

import android.app.Activity
import com.ralvofen.kinolenta.data.oauth.AuthMethodFactory
import com.ralvofen.kinolenta.domain.oauth.AuthMethod
import com.ralvofen.kinolenta.domain.oauth.AuthNetwork
import javax.inject.Inject

class AuthSocialNetworkUseCase @Inject constructor() {

    suspend operator fun invoke(
        authNetwork: AuthNetwork,
        googleAuthKey: String?,
        token: String?,
        activity: Activity?
    ): AuthMethod.AuthResult {
        // A null Google key is passed on as an empty string.
        val authMethod = AuthMethodFactory.create(authNetwork, googleAuthKey.orEmpty(), token, activity)
        return authMethod.auth()
    }
}
