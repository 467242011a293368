/*
 * Builds a minimal HTML page that sets a global SDK version on window and then loads the
 * configured script, paired with a fixed base URL.
 */
package com.dorsaren.core.webview.html

import com.dorsaren.core.TeleportConfiguration
import kotlin.text.trimIndent

class ProductionHtmlPageProvider(private val configuration: TeleportConfiguration) :
    HtmlPageProvider {

    override val baseUrl = "https://cdn.sdkhost.example/"

    /**
     * The getter re-reads configuration.scriptUri on each access instead of caching the page.
     */
    override val htmlPage: String
        get() = """
            <!DOCTYPE html>
            <html>
            <head></head>
            <body>
            <script>if(window){window.SDK_VERSION="0.8.6"}</script>
            <script src="${configuration.scriptUri}"></script>
            </body>
            </html>
        """.trimIndent()
}
