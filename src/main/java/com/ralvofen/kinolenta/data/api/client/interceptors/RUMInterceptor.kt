/*
 * Reports analytics events for calls to a fixed set of API paths, and turns any exception from the
 * rest of the OkHttp chain into a synthetic HTTP response instead of rethrowing it. For a tracked
 * path, a request event is queued before the call proceeds, and a response event with status,
 * error domain and elapsed milliseconds follows. Both events share one random request id and one
 * start time. Exceptions map to a status code and then to a reason phrase, whether or not the path
 * is tracked. Events are built and sent in coroutines on a scope owned by the instance, so
 * interception never waits for reporting.
 */
package com.ralvofen.kinolenta.data.api.client.interceptors

import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.rum.EventBuilder
import com.ralvofen.kinolenta.analytics.rum.types.Event
import com.ralvofen.kinolenta.analytics.rum.types.EventCommonData
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.UUID
import javax.inject.Inject
import javax.net.ssl.SSLException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class RUMInterceptor @Inject constructor(
    private val rumEventBuilder: EventBuilder,
) : Interceptor {

    /**
     * The SupervisorJob keeps one failed reporting coroutine from cancelling the scope, so later
     * launches still run; the IO dispatcher moves event building off the calling thread.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        private const val DOMAIN_BACKEND = "backend"
        private const val DOMAIN_NETWORK = "network"
        private const val ERROR_HTTP_PREFIX = "HTTP_"
        private const val BAD_GATEWAY = "Bad Gateway"
        private const val NETWORK_ERROR = "Network error"
        private const val MESSAGE_BAD_REQUEST = "Bad Request"
        private const val MESSAGE_UNAUTHORIZED = "Unauthorized"
        private const val MESSAGE_FORBIDDEN = "Forbidden"
        private const val MESSAGE_NOT_FOUND = "Not Found"
        private const val MESSAGE_REQUEST_TIMEOUT = "Request Timeout"
        private const val MESSAGE_CONFLICT = "Conflict"
        private const val MESSAGE_TOO_MANY_REQUESTS = "Too Many Requests"
        private const val MESSAGE_INTERNAL_SERVER_ERROR = "Internal Server Error"
        private const val MESSAGE_NOT_IMPLEMENTED = "Not Implemented"
        private const val MESSAGE_SERVICE_UNAVAILABLE = "Service Unavailable"
        private const val MESSAGE_GATEWAY_TIMEOUT = "Gateway Timeout"
        private const val MESSAGE_SSL_HANDSHAKE_FAILED = "SSL Handshake Failed"
        private const val MESSAGE_UNKNOWN_ERROR = "Unknown Error"
        private const val MESSAGE_WEB_SERVER_IS_DOWN = "Web Server Is Down"
        private const val MESSAGE_CONNECTION_TIMED_OUT = "Connection Timed Out"
        private const val MESSAGE_ORIGIN_UNREACHABLE = "Origin Is Unreachable"
        private const val MESSAGE_UNPROCESSABLE_ENTITY = "Unprocessable Entity"
        private const val MESSAGE_HTTP_ERROR_CODE = "HTTP error code -  %d"

        // Requests to these two paths are excluded before the critical-path check, so event
        // uploads that pass through this interceptor never produce events of their own.
        private const val RUM_POST_SINGLE_EVENT_ENDPOINT = "/internal/api/v1/event"
        private const val RUM_POST_BATCH_EVENTS_ENDPOINT = "/internal/api/v1/event-batch"
        // Paths with a numeric id, such as /api/v1/collections/42/contents, match here; a
        // non-numeric segment or a trailing slash does not.
        private const val COLLECTIONS_CONTENTS_PATTERN = "^/api/v1/collections/\\d+/contents$"
        private const val CONTENTS_EPISODES_PATTERN = "^/api/v1/contents/\\d+/episodes$"

        // Only exact matches count: encodedPath carries no query string, but /api/v1/contents/7 or
        // a trailing slash falls outside this set.
        private val CRITICAL_ENDPOINTS = setOf(
            "/api/v1/collections",
            "/api/v1/contents",
            "/api/v1/next-title",
            "/api/v1/subscriptions",
            "/api/v1/coin-packages",
            "/api/v1/user",
            "/api/v1/collections/contents",
            "/api/v1/contents/episodes"
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val httpMethod = request.method

        // All three checks compare the encoded path, so percent-encoded characters must appear
        // encoded in the constants to match.
        if (request.url.encodedPath != RUM_POST_BATCH_EVENTS_ENDPOINT &&
            request.url.encodedPath != RUM_POST_SINGLE_EVENT_ENDPOINT &&
            isCriticalApiEndpoint(request.url.encodedPath)
        ) {
            // This one timestamp is both the client time of both events and the start point for
            // the response duration.
            val currentTime = System.currentTimeMillis()
            val requestId = UUID.randomUUID().toString()

            // The request event is launched before the call proceeds, but each event runs in its
            // own coroutine on a multi-threaded dispatcher, so delivery order is not guaranteed.
            reportEvent(currentTime) {
                Event.ApiRequest(
                    requestId = requestId,
                    httpMethod = httpMethod,
                    endpoint = "$httpMethod ${request.url.encodedPath}",
                    eventId = it.eventId,
                    eventTimeClient = it.eventTimeClient,
                    userId = it.userId,
                    sessionId = it.sessionId,
                    appVersion = it.appVersion,
                    applicationCode = it.applicationCode,
                    platform = it.platform,
                    osVersion = it.osVersion,
                    deviceModel = it.deviceModel,
                    networkType = it.networkType,
                    country = it.country,
                    deviceType = it.deviceType
                )
            }

            try {
                val response = chain.proceed(request)

                // isSuccessful covers 200 to 299; any other status is reported with the backend
                // domain, and the real response is returned unchanged.
                handleResponse(
                    requestId = requestId,
                    response = response,
                    httpMethod = httpMethod,
                    endpoint = "$httpMethod ${request.url.encodedPath}",
                    currentTime = currentTime,
                    errorCode = if (response.isSuccessful) null else response.code,
                    errorDomain = if (response.isSuccessful) null else DOMAIN_BACKEND,
                )

                return response

            } catch (e: Exception) {
                // For example, a SocketTimeoutException becomes 504 and then "Gateway Timeout".
                val httpCode = getHttpCodeFromException(e)
                val httpMessage = getHttpMessageFromCode(httpCode)
                val errorMessage = e.message  // may be null
                // Callers receive this fabricated response in place of the exception; its body is
                // the exception message, or "Network error" when the message is null, with no
                // media type.
                val response = Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(httpCode)
                    .message(httpMessage)
                    .body(
                        (errorMessage ?: NETWORK_ERROR).toResponseBody(null)
                    )
                    .build()

                // In the exception path the error code is always set and the domain is always
                // network, which separates local failures from server-sent errors.
                handleResponse(
                    requestId = requestId,
                    response = response,
                    httpMethod = httpMethod,
                    endpoint = "$httpMethod ${request.url.encodedPath}",
                    currentTime = currentTime,
                    errorCode = response.code,
                    errorDomain = DOMAIN_NETWORK,
                )

                return response
            }
        } else {
            // Untracked paths still have exceptions converted into a synthetic response, but they
            // emit no events.
            try {
                return chain.proceed(request)
            } catch (e: Exception) {
                val httpCode = getHttpCodeFromException(e)
                val httpMessage = getHttpMessageFromCode(httpCode)
                val errorMessage = e.message  // may be null
                val response = Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(httpCode)
                    .message(httpMessage)
                    .body(
                        (errorMessage ?: NETWORK_ERROR).toResponseBody(null)
                    )
                    .build()

                return response
            }
        }
    }

    @Suppress("CyclomaticComplexMethod")
    private fun getHttpCodeFromException(e: Exception): Int {
        // Order matters: SocketTimeoutException extends InterruptedIOException, so it must be
        // tested first or it would yield 499. Non-IO exceptions also fall to 520.
        return when (e) {
            is SocketTimeoutException -> 504
            is UnknownHostException -> 523
            is ConnectException -> 521
            is NoRouteToHostException -> 523
            is SSLException -> 525
            is InterruptedIOException -> 499
            is IOException -> 520
            else -> 520
        }
    }

    @Suppress("CyclomaticComplexMethod", "MagicNumber")
    private fun getHttpMessageFromCode(httpCode: Int): String {
        // 499 has no entry, so an interrupted call gets the formatted fallback "HTTP error code -
        // 499"; any other unlisted code is formatted the same way.
        return when (httpCode) {
            400 -> MESSAGE_BAD_REQUEST
            401 -> MESSAGE_UNAUTHORIZED
            403 -> MESSAGE_FORBIDDEN
            404 -> MESSAGE_NOT_FOUND
            408 -> MESSAGE_REQUEST_TIMEOUT
            409 -> MESSAGE_CONFLICT
            422 -> MESSAGE_UNPROCESSABLE_ENTITY
            429 -> MESSAGE_TOO_MANY_REQUESTS
            500 -> MESSAGE_INTERNAL_SERVER_ERROR
            501 -> MESSAGE_NOT_IMPLEMENTED
            502 -> BAD_GATEWAY
            503 -> MESSAGE_SERVICE_UNAVAILABLE
            504 -> MESSAGE_GATEWAY_TIMEOUT
            525 -> MESSAGE_SSL_HANDSHAKE_FAILED
            520 -> MESSAGE_UNKNOWN_ERROR
            521 -> MESSAGE_WEB_SERVER_IS_DOWN
            522 -> MESSAGE_CONNECTION_TIMED_OUT
            523 -> MESSAGE_ORIGIN_UNREACHABLE
            else -> String.format(MESSAGE_HTTP_ERROR_CODE, httpCode)
        }
    }

    /**
     * Exact set membership is checked first, so the two regexes, compiled on every call, are
     * reached only for paths outside the set.
     */
    private fun isCriticalApiEndpoint(endpoint: String): Boolean {
        return CRITICAL_ENDPOINTS.contains(endpoint) ||
                endpoint.matches(COLLECTIONS_CONTENTS_PATTERN.toRegex()) ||
                endpoint.matches(CONTENTS_EPISODES_PATTERN.toRegex())
    }

    private fun handleResponse(
        requestId: String,
        response: Response,
        httpMethod: String,
        errorCode: Int? = null,
        endpoint: String,
        currentTime: Long,
        errorDomain: String?,
        ) {
        // In the exception path this duration runs until the failure surfaced, not until a server
        // reply.
        val responseTime: Long = System.currentTimeMillis() - currentTime
        reportEvent(currentTime) {
            Event.ApiResponse(
                requestId = requestId,
                httpMethod = httpMethod,
                endpoint = endpoint,
                httpStatus = response.code,
                errorDomain = errorDomain,
                errorCode = errorCode?.let { "$ERROR_HTTP_PREFIX$errorCode" } ?: "null",
                durationMs = responseTime,
                eventId = it.eventId,
                eventTimeClient = it.eventTimeClient,
                userId = it.userId,
                sessionId = it.sessionId,
                appVersion = it.appVersion,
                applicationCode = it.applicationCode,
                platform = it.platform,
                osVersion = it.osVersion,
                deviceModel = it.deviceModel,
                networkType = it.networkType,
                country = it.country,
                deviceType = it.deviceType
            )
        }
    }

    /**
     * The create lambda receives the common fields that rumEventBuilder fills from currentTime and
     * returns the typed event. Building and reporting happen together inside the launched
     * coroutine, never on the interceptor's thread.
     */
    private fun reportEvent(currentTime: Long, create: (EventCommonData) -> Event) {
        coroutineScope.launch {
            val commonEventsFields = rumEventBuilder.build(currentTime, create)
            KinolentaAnalytics.reportEvent(commonEventsFields)
        }
    }
}
