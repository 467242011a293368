/*
 * Describes an HTML page string and the optional base URL it loads against.
 */
package com.dorsaren.core.webview.html

interface HtmlPageProvider {
    val htmlPage: String
    val baseUrl: String?
}
