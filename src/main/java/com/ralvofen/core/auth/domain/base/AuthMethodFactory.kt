/*
 * Picks the AuthMethod implementation for an auth network and passes it only the arguments it
 * takes; Guest reaches the else branch and throws IllegalArgumentException.
 */
package com.ralvofen.core.auth.domain.base

import android.app.Activity

object AuthMethodFactory {
    fun create(
        authNetwork: AuthNetwork,
        googleAuthKey: String,
        token: String? = null,
        activity: Activity? = null,
    ): AuthMethod = when (authNetwork) {
        is AuthNetwork.Google -> {
            // Google sign-in needs an Activity, so a null activity throws NullPointerException
            // here.
            activity!!
            GoogleAuthMethodImpl(activity, googleAuthKey)
        }

        is AuthNetwork.VK -> VKAuthMethodImpl()
        is AuthNetwork.Yandex -> YandexIDAuthMethodImpl(token)
        else -> throw IllegalArgumentException("Unsupported auth network: $authNetwork")
    }
}
