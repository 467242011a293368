/*
 * Fetches a manifest through HttpLoader and copies the response code, final URL, status message,
 * headers and body stream into a ResponseInternal, with the body unwrapped from gzip when needed.
 */
package com.dorsaren.core.webview

import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.utils.getWrappedBodyGZipStreamIfNeed
import com.dorsaren.core.utils.toAndroidUri
import java.io.IOException

internal class ManifestLoader(
    private val httpLoader: HttpLoader,
) {

    fun loadManifest(request: RequestInternal): ResponseInternal {
        val okHttpResponse = httpLoader.load(request.uri.toString(), request.headers)
        val responseBody = okHttpResponse.body
            ?: throw IOException("Response body is null for request: ${okHttpResponse.request.url}")
        return ResponseInternal(
            code = okHttpResponse.code,
            uri = okHttpResponse.request.url.toAndroidUri(),
            message = okHttpResponse.message,
            stream = okHttpResponse.getWrappedBodyGZipStreamIfNeed(),
            contentLength = responseBody.contentLength().toInt(),
            headers = okHttpResponse.headers.toMultimap()
        )
    }

}
