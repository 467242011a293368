/*
 * Attaches two extra headers, whose values come from supplied functions, to requests for a single
 * content item or its episodes. All other requests pass through unchanged.
 */
package com.ralvofen.kinolenta.data.api.client.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class KinolentaLimeInterceptor(private val headers: Headers) : Interceptor {
    // Adds the agent and token headers only to content and episode requests.
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url.encodedPath

        // For example, /api/v1/contents/42/episodes matches, but /api/v1/contents/42/ and
        // /api/v1/contents/abc do not, because the patterns are anchored and need digits.
        if (!EPISODES_PATH_REGEX.matches(path) && !CONTENT_PATH_REGEX.matches(path))
            return chain.proceed(request)

        return chain.proceed(
            request.newBuilder()
                .addHeader(X_LHD_AGENT, headers.xLHDAgent())
                .addHeader(X_TOKEN, headers.xToken())
                .build(),
        )
    }

    companion object {
        private const val X_LHD_AGENT = "X-LHD-Agent"
        private const val X_TOKEN = "X-Token"
        private val EPISODES_PATH_REGEX = Regex("^/api/v1/contents/\\d+/episodes$")
        private val CONTENT_PATH_REGEX = Regex("^/api/v1/contents/\\d+$")
    }

    /**
     * The values are functions, so they are read fresh for every matching request.
     */
    class Headers(
        val xLHDAgent: () -> String,
        val xToken: () -> String,
    )
}
