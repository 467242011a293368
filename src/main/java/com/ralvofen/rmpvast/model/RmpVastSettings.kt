/*
 * Holds the immutable VAST client settings, which can only be created through Builder. Builder
 * collects values with chainable setters that each return the same Builder. build checks that an
 * HTTP client and a base URL were given, then passes everything to the private constructor.
 * Language, TV mode, load timeout and debug fall back to their defaults when their setters are
 * never called.
 */
package com.ralvofen.rmpvast.model

import okhttp3.OkHttpClient

/**
 * The private constructor forces all creation through Builder, and the internal fields can be read
 * only inside this module.
 */
class RmpVastSettings private constructor(
    internal val httpClient: OkHttpClient,
    internal val baseUrl: String,
    internal val language: RmpLanguage,
    internal val tvMode: Boolean,
    internal val loadTimeoutMs: Long,
    internal val debug: Boolean
) {
    class Builder {
        private var httpClient: OkHttpClient? = null
        private var baseUrl: String? = null
        private var language: RmpLanguage = RmpLanguage.RU
        private var tvMode: Boolean = false
        /**
         * The default is 10_000 ms (10 seconds). setLoadTimeoutMs stores any Long, including zero
         * or negative values, with no range check.
         */
        private var loadTimeoutMs: Long = DEFAULT_LOAD_TIMEOUT_MS
        private var debug: Boolean = false

        fun setHttpClient(client: OkHttpClient): Builder = apply { this.httpClient = client }

        fun setBaseUrl(baseUrl: String): Builder = apply { this.baseUrl = baseUrl }

        fun setLanguage(language: RmpLanguage): Builder = apply { this.language = language }

        fun setTvMode(tvMode: Boolean): Builder = apply { this.tvMode = tvMode }

        fun setLoadTimeoutMs(timeoutMs: Long): Builder = apply { this.loadTimeoutMs = timeoutMs }

        fun setDebug(debug: Boolean): Builder = apply { this.debug = debug }

        fun build(): RmpVastSettings {
            // Throws IllegalArgumentException with this message if setHttpClient was never called.
            // Calling a setter twice keeps the last value.
            val httpClient = requireNotNull(httpClient) {
                "клиент okhttp не задан: RmpVastSettings.Builder.setHttpClient(...)"
            }
            val baseUrl = requireNotNull(baseUrl) {
                "базовый адрес апи не задан: RmpVastSettings.Builder.setBaseUrl(...)"
            }
            return RmpVastSettings(
                httpClient = httpClient,
                baseUrl = baseUrl,
                language = language,
                tvMode = tvMode,
                loadTimeoutMs = loadTimeoutMs,
                debug = debug
            )
        }
    }

    private companion object {
        const val DEFAULT_LOAD_TIMEOUT_MS = 10_000L
    }
}
