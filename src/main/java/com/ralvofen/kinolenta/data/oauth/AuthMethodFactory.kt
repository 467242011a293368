/*
 * Maps an AuthNetwork value to the AuthMethod implementation that signs in through that provider.
 */
package com.ralvofen.kinolenta.data.oauth

import android.app.Activity
import com.ralvofen.kinolenta.domain.oauth.AuthMethod
import com.ralvofen.kinolenta.domain.oauth.AuthNetwork

object AuthMethodFactory {
    fun create(
        authNetwork: AuthNetwork,
        googleAuthKey: String,
        token: String? = null,
        activity: Activity? = null
    ): AuthMethod {
        // Google needs a non-null activity, because !! throws otherwise. token goes only to
        // YandexIDAuthMethodImpl, and googleAuthKey goes only to GoogleAuthMethodImpl. Any other
        // network throws IllegalArgumentException.
        return when (authNetwork) {
            AuthNetwork.Yandex -> YandexIDAuthMethodImpl(token)
            AuthNetwork.Google -> GoogleAuthMethodImpl(activity!!, googleAuthKey)
            AuthNetwork.VK -> VKAuthMethodImpl()
            else -> throw IllegalArgumentException("Unsupported auth network: $authNetwork")
        }
    }
}
