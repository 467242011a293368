package ru.alnera.ads.utils

import android.content.Context
import android.webkit.WebSettings

/**
 * VPAID, RMP and some SDKs need a working WebView; a device without one gets no such ads.
 */
internal object WebViewValidator {

    private var userAgent: String? = null

    fun isWebViewAvailable(context: Context): Boolean =
        try {
            // Only whether this call succeeds matters; without a WebView it throws.
            WebSettings.getDefaultUserAgent(context)
            true
        } catch (e: Exception) {
            AdsLogger.e("ads_webview", "WebView is not available: ${e.message}")
            false
        }

    /**
     * The user agent is read once and kept; without a WebView it is empty.
     */
    fun getWebViewUserAgent(context: Context): String {
        // A failed read is not cached, so the next call tries again.
        userAgent?.let { return it }
        return try {
            WebSettings.getDefaultUserAgent(context).also { userAgent = it }
        } catch (e: Exception) {
            ""
        }
    }
}
