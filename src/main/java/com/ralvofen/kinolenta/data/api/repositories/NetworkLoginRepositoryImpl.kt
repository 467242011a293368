/*
 * Trades a token from an external sign-in network for an app token, then records the login and
 * stores the result locally. login sends the token with the device id, locale and app name from
 * ApiClientConfig and folds every failure into one Result. Only on success does it report
 * analytics and write the network and token to AuthLocalSource.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.analytics.AdjustAnalytics
import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.ActionEvent
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource
import com.ralvofen.kinolenta.data.api.requests.AuthService
import com.ralvofen.kinolenta.data.api.requests.NetworkLoginService
import com.ralvofen.kinolenta.domain.oauth.AuthNetwork
import com.ralvofen.kinolenta.domain.oauth.getProviderByAuthNetwork
import com.ralvofen.kinolenta.domain.repositories.NetworkLoginRepository

import javax.inject.Inject

class NetworkLoginRepositoryImpl @Inject constructor(
    private val networkLoginService: NetworkLoginService,
    private val authLocalSource: AuthLocalSource,
    private val apiClientConfig: ApiClientConfig,
    private val adjustAnalytics: AdjustAnalytics,
) : NetworkLoginRepository {

    override suspend fun login(token: String, authNetwork: AuthNetwork): Result<Unit> {
        val result = try {
            // A non-2xx response becomes a failure. A 2xx response with no body throws at the
            // non-null assertion and, like any network exception, is caught below.
            networkLoginService.login(
                provider = authNetwork.getProviderByAuthNetwork(),
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale.invoke(),
                clientApp = apiClientConfig.appName,
                token = AuthService.createRequestBody(token),
            ).let { if (it.isSuccessful) Result.success(it.body()!!) else Result.failure(Exception("Login failed")) }
        } catch (e: Exception) {
            Result.failure(Exception("Login failed"))
        }
        // Every failure carries the same generic message, so callers cannot tell a network error
        // from a rejected token.
        return if (result.isSuccess) {
            KinolentaAnalytics.reportLogin(ActionEvent.Type.Login(authorized = true))
            adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_REGISTRATION_COMPLETE)

            authLocalSource.updateAuthNetwork(authNetwork)
            authLocalSource.saveToken(result.getOrThrow().token)

            Result.success(Unit)
        } else {
            Result.failure(Exception("Login failed"))
        }
    }
}
