/*
 * Returns Success carrying the constructor's token when it is non-null, otherwise Failure.
 */
package com.ralvofen.core.auth.domain.base

internal class YandexIDAuthMethodImpl(
    private val token: String?
) : AuthMethod {
    override suspend fun auth(): AuthMethod.AuthResult {
        return token?.let { AuthMethod.AuthResult.Success(token) } ?: AuthMethod.AuthResult.Failure
    }
}
