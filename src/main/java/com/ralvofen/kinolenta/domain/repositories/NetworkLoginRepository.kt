/*
 * Logs in with a token obtained from the given AuthNetwork and reports only success or failure.
 */
package com.ralvofen.kinolenta.domain.repositories

import com.ralvofen.kinolenta.domain.oauth.AuthNetwork

interface NetworkLoginRepository {
    suspend fun login(token: String, authNetwork: AuthNetwork): Result<Unit>
}
