/*
 * Returns a synchronously cached token, or requests a guest token wrapped in a Result.
 */
package com.ralvofen.kinolenta.domain.repositories

interface AuthRepository {
    fun getCachedToken(): String?
    suspend fun requestGuestToken(): Result<String?>
}
