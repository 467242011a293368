/*
 * Holds HTTP client settings: two timeout values, a WebView availability flag and request headers.
 */
package ru.alnera.ads.api.data.models

data class ApiClientConfig(
    val timeout: Long = 15L,
    val callTimeout: Long = 30L,
    val webViewAvailable: Boolean,
    val headersMap: Map<String, String>
)
