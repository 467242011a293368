/*
 * Logs in as a guest using the device id, locale and app name from ApiClientConfig, and returns
 * the account id as a Result, turning HTTP errors and thrown exceptions into failures.
 */
package com.ralvofen.kinolenta.data.api.repositories.remote

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.requests.AuthService
import javax.inject.Inject

class AuthRemoteSource @Inject constructor(
    private val authService: AuthService,
    private val apiClientConfig: ApiClientConfig,
) {

    suspend fun guestLogin(): Result<String> = try {
        val response = authService.guestLogin(
            deviceId = apiClientConfig.deviceId,
            locale = apiClientConfig.locale(),
            clientApp = apiClientConfig.appName,
        )
        if (response.isSuccessful) {
            // If a successful response has a null body, this line throws, and the catch below
            // returns that as a failure.
            Result.success(response.body()!!.accountId)
        } else {
            Result.failure(Exception("Guest authorization failed"))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
