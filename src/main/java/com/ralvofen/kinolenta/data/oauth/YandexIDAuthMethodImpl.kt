/*
 * Turns an optional token into an auth result: a non-null token gives Success carrying it, and
 * null gives Failure.
 */
package com.ralvofen.kinolenta.data.oauth

import com.ralvofen.kinolenta.domain.oauth.AuthMethod

class YandexIDAuthMethodImpl(private val token: String?) : AuthMethod {
    override suspend fun auth(): AuthMethod.AuthResult {
        return if (token != null) {
            AuthMethod.AuthResult.Success(token)
        } else AuthMethod.AuthResult.Failure
    }
}
