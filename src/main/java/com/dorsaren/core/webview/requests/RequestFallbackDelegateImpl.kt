/*
 * Fetches a request directly through the HttpLoader and reports the outcome to the
 * RequestsController. An IOException is written as a request error, and a response is written as
 * CDN data. The request is then closed in both cases. Each controller call is wrapped so that a
 * RuntimeException is only logged. This means a failed write never prevents the close step.
 */
package com.dorsaren.core.webview.requests

import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.HttpLoader
import java.io.IOException
import okhttp3.Response

internal class RequestFallbackDelegateImpl(
    private val requestsController: RequestsController,
    private val httpLoader: HttpLoader,
) : RequestFallbackDelegate {

    override suspend fun handle(request: RequestInternal) {
        Log.d { "start handle fallback request: ${request.uri}" }
        // Response stays null when loading throws IOException, so the write below is skipped.
        // Other exception types from loadAsync propagate out of handle and skip the close.
        val response: Response? = try {
            httpLoader.loadAsync(request.uri.toString(), request.headers)
        } catch (e: IOException) {
            Log.e { "error load fallback: $e" }
            writeRequestErrorQuietly(requestsController, request, e)
            null
        }

        response?.let {
            writeResponseQuietly(requestsController, request, it)
        }

        // Runs after either branch, so both errored and written requests get closed.
        closeRequestQuietly(requestsController, request)
    }

    private suspend fun writeRequestErrorQuietly(
        requestsController: RequestsController,
        request: RequestInternal,
        exception: Exception,
    ) {
        try {
            requestsController.writeRequestError(request, exception)
        } catch (e: RuntimeException) {
            Log.d { e.detailedMessage() }
        }
    }

    private suspend fun writeResponseQuietly(
        requestsController: RequestsController,
        request: RequestInternal,
        response: Response,
    ) {
        try {
            requestsController.writeRequestCdnData(request, response)
        } catch (e: RuntimeException) {
            Log.d { e.detailedMessage() }
        }
    }

    private suspend fun closeRequestQuietly(
        requestsController: RequestsController,
        request: RequestInternal,
    ) {
        try {
            requestsController.closeRequest(request)
        } catch (e: RuntimeException) {
            Log.d { e.detailedMessage() }
        }
    }

}
