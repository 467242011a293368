/*
 * Adds authentication and device headers to OkHttp requests and turns auth failures and exceptions
 * into locally built responses instead of throwing. A request marked with the skip header passes
 * through with only that header removed. Otherwise the token is read blocking; with no token the
 * request is never sent and a local 401 is returned. A server 401 triggers one forced token
 * refresh and a single retry.
 */
package com.ralvofen.kinolenta.data.api.client.interceptors

import android.content.Context
import com.ralvofen.kinolenta.ads.GaidManager
import com.ralvofen.kinolenta.di.AppConfig
import com.ralvofen.kinolenta.domain.providers.AuthTokenProvider
import java.net.SocketTimeoutException
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

internal class AuthInterceptor(
    private val context: Context,
    private val appConfig: AppConfig,
    private val authTokenProvider: AuthTokenProvider,
) : Interceptor {

    /**
     * Evaluated once, on the first authenticated request.
     */
    private val platform by lazy {
        if (appConfig.tvMode) TV_PLATFORM else MOBILE_PLATFORM
    }

    /**
     * Fetches the advertising ID on the IO dispatcher while blocking the calling thread, and does
     * so again for every request that gets headers.
     */
    private val gaid: () -> String = { runBlocking(Dispatchers.IO) { GaidManager.getGAID(context) } }

    @Suppress("NestedBlockDepth")
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val skipAuth = originalRequest.header(SKIP_AUTH_HEADER)
        // Any value of the header counts, even an empty one, and it is stripped so it never
        // reaches the server.
        if (skipAuth != null) {
            return chain.proceed(
                originalRequest.newBuilder()
                    .removeHeader(SKIP_AUTH_HEADER)
                    .build(),
            )
        }
        val rawToken = authTokenProvider.getTokenBlocking()
        val timezone = TimeZone.getDefault()
        // Both null and empty tokens skip the network call entirely.
        return if (rawToken.isNullOrEmpty()) {
            handleUnauthorized(originalRequest)
        } else {
            try {
                // For example, versionName 2.3.1 and versionCode 45 give 2.3.1(45).
                val version = "${appConfig.versionName}(${appConfig.versionCode})"
                val authRequest = originalRequest.newBuilder()
                    .header(AUTH_HEADER, "$AUTH_HEADER_SCHEME $rawToken")
                    .header(ADVERTISEMENT_ID, gaid())
                    .header(APP_VERSION, version)
                    .header(TIMEZONE, timezone.id.toString())
                    .header(PLATFORM, platform)
                    .build()

                val response = chain.proceed(authRequest)
                // The first response is closed before proceeding again so its connection is
                // released.
                if (response.code == UNAUTHORIZED) {
                    response.close()
                    val newToken = authTokenProvider.forceRefreshTokenBlocking()
                    if (!newToken.isNullOrEmpty()) {
                        // The retry builds on the original request, so it carries the new token
                        // and advertisement ID but not the version, timezone or platform headers.
                        val retryRequest = originalRequest.newBuilder()
                            .header(AUTH_HEADER, "$AUTH_HEADER_SCHEME $newToken")
                            .header(ADVERTISEMENT_ID, gaid())
                            .build()
                        // Only one retry is made; a second 401 goes back to the caller as it is.
                        chain.proceed(retryRequest)
                    } else {
                        handleUnauthorized(originalRequest)
                    }
                } else {
                    response
                }
            } catch (e: SocketTimeoutException) {
                Response.Builder()
                    .request(originalRequest)
                    .protocol(Protocol.HTTP_1_1)
                    .code(REQUEST_TIMEOUT)
                    .message(CONNECTION_TIMEOUT)
                    .body(SOCKET_TIMEOUT_EXCEPTION.toResponseBody(null))
                    .build()
            } catch (e: Exception) {
                Response.Builder()
                    .request(originalRequest)
                    .protocol(Protocol.HTTP_1_1)
                    .code(BAD_REQUEST)
                    .message(e.message ?: GENERAL_EXCEPTION)
                    .body((e.message ?: GENERAL_EXCEPTION).toResponseBody(null))
                    .build()
            }
        }
    }

    /**
     * Builds the 401 locally, so callers see the same code as a server rejection.
     */
    private fun handleUnauthorized(request: Request): Response {
        return Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(UNAUTHORIZED)
            .message("Missing or failed to obtain token")
            .body(EXCEPTION_UNAUTHORIZED.toResponseBody(null))
            .build()
    }

    @Suppress("MagicNumber")
    companion object {
        private const val UNAUTHORIZED = 401
        private const val BAD_REQUEST = 400
        private const val AUTH_HEADER = "Authorization"
        private const val ADVERTISEMENT_ID = "X-Advertisement-ID"
        private const val APP_VERSION = "X-App-Version"
        private const val TIMEZONE = "X-Timezone"
        private const val PLATFORM = "X-Platform"
        private const val AUTH_HEADER_SCHEME = "Bearer"
        /**
         * Public, unlike the other constants, so code outside this class can mark requests to skip
         * authentication.
         */
        const val SKIP_AUTH_HEADER = "X-No-Auth"

        private const val CONNECTION_TIMEOUT = "Connection timeout"
        private const val REQUEST_TIMEOUT = 408
        private const val SOCKET_TIMEOUT_EXCEPTION = "Socket Timeout Exception"
        private const val GENERAL_EXCEPTION = "Something went wrong"
        private const val EXCEPTION_UNAUTHORIZED = "Unauthorized"

        private const val TV_PLATFORM = "android_tv"
        private const val MOBILE_PLATFORM = "android"
    }
}
