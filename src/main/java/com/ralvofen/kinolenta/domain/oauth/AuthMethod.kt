/*
 * Describes a suspending sign-in step that ends either in a Success carrying a token string or in
 * a single shared Failure value.
 */
package com.ralvofen.kinolenta.domain.oauth

interface AuthMethod {
    suspend fun auth(): AuthResult

    sealed interface AuthResult {
        class Success(val token: String) : AuthResult
        data object Failure : AuthResult
    }
}
