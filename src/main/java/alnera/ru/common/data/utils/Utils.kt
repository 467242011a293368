/*
 * Checks whether the system WebView works by asking for its default user agent once, then
 * remembers the answer.
 */
package alnera.ru.common.data.utils

import android.content.Context
import android.webkit.WebSettings

object Utils {

    private var webViewAvailable: Boolean? = null

    fun isWebViewAvailable(context: Context): Boolean {
        // Any exception counts as unavailable, and later calls return the stored result without
        // checking again.
        return webViewAvailable ?: try {
            WebSettings.getDefaultUserAgent(context)
            webViewAvailable = true
            true
        } catch (e: Exception) {
            webViewAvailable = false
            false
        }
    }
}
