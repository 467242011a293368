package com.ralvofen.rmpvast.internal.block

import android.content.Context
import android.net.Uri
import android.util.DisplayMetrics
import androidx.core.net.toUri
import com.ralvofen.rmpvast.internal.rmpVastImpl.RmpVastConfig
import com.ralvofen.rmpvast.model.RmpAdRequestData

/**
 * Joins the page URL pattern with the user-provided ad tag:
 *   pattern = `https://player.example/embeds/vast.php?url={url}&...`
 *   request.adTagUrl = raw VAST url
 *
 * The ad tag is encoded into the placeholder; all existing query parameters
 * on the pattern are kept. The SDK appends the following on top:
 *
 * - `controls` / `vpaid_controls` — derived from the request's controls
 *   lists, encoded as a JS array literal
 * - `lang`                        — config.language.code
 * - `os`                          — "android" or "androidtv"
 * - `os_type`                     — "mobile" or "tv"
 * - `ad_media_file_width`         — request.mediaFileWidth
 * - `webview_width`               — display width in dp
 * - `webview_height`              — display height in dp
 * - `debug`                       — "true" when config.debug is set
 */
internal object BlockUrlBuilder {

    private const val URL_PLACEHOLDER = "{url}"

    // Player page params.
    private const val LANGUAGE = "lang"
    private const val OS = "os"
    private const val OS_TYPE_KEY = "os_type"
    private const val WEBVIEW_WIDTH = "webview_width"
    private const val WEBVIEW_HEIGHT = "webview_height"
    private const val AD_MEDIA_FILE_WIDTH = "ad_media_file_width"
    private const val DEBUG_KEY = "debug"
    private const val CONTROLS = "controls"
    private const val VPAID_CONTROLS = "vpaid_controls"

    // Values.
    private const val OS_ANDROID = "android"
    private const val OS_MOBILE = "mobile"
    private const val OS_ANDROID_TV = "androidtv"
    private const val OS_TV = "tv"
    private const val DEBUG_VALUE = "true"

    fun isValidPageUrl(pageUrl: String?): Boolean =
        pageUrl?.contains(URL_PLACEHOLDER) ?: false

    fun build(
        context: Context,
        config: RmpVastConfig,
        pageUrl: String,
        request: RmpAdRequestData,
    ): String {
        // Encoded first so the ad tag's own ? and & stay inside one parameter value instead of
        // splitting the page query.
        val encodedAdTag = Uri.encode(request.adTagUrl)
        // Only the first occurrence matters in practice; isValidPageUrl must hold, otherwise the
        // ad tag is silently dropped.
        val parsed = pageUrl.replace(URL_PLACEHOLDER, encodedAdTag).toUri()

        // Rebuilt from scheme, authority and path; the fragment of the pattern is not carried
        // over. The authority goes in encoded, as parsed: a decoded one would have its port's
        // colon escaped.
        val builder = Uri.Builder()
            .scheme(parsed.scheme)
            .encodedAuthority(parsed.encodedAuthority)
            .path(parsed.path)

        // Preserve every existing query parameter the caller already put on the pattern.
        for (name in parsed.queryParameterNames) {
            // getQueryParameter returns only the first value, so a repeated name yields its first
            // value once per occurrence.
            builder.appendQueryParameter(name, parsed.getQueryParameter(name))
        }

        // These are appended after the pattern's own parameters, so a same-named key on the
        // pattern appears twice.
        builder.appendQueryParameter(CONTROLS, controlsValue(request))
        builder.appendQueryParameter(VPAID_CONTROLS, vpaidControlsValue(request))
        builder.appendQueryParameter(LANGUAGE, config.language.code)
        builder.appendQueryParameter(OS, if (config.tvMode) OS_ANDROID_TV else OS_ANDROID)
        builder.appendQueryParameter(OS_TYPE_KEY, if (config.tvMode) OS_TV else OS_MOBILE)
        builder.appendQueryParameter(AD_MEDIA_FILE_WIDTH, request.mediaFileDefaultWidth)

        // Uses full display metrics, not the real WebView size.
        val window = context.resources.displayMetrics
        val widthDp = window.widthPixels.pxToDp(window)
        val heightDp = window.heightPixels.pxToDp(window)
        builder.appendQueryParameter(WEBVIEW_WIDTH, widthDp.toString())
        builder.appendQueryParameter(WEBVIEW_HEIGHT, heightDp.toString())

        if (config.debug) builder.appendQueryParameter(DEBUG_KEY, DEBUG_VALUE)

        return builder.build().toString()
    }

    /**
     * Truncates, for example 1080 px at density 2.625 gives 411 dp.
     */
    private fun Int.pxToDp(metrics: DisplayMetrics): Int =
        (this / metrics.density).toInt()

    /** Render the regular `native_ad_controls` as a JS array literal. */
    private fun controlsValue(request: RmpAdRequestData): String {
        // Empty controls render as "[]"; entries render as ["a", "b"]. jsName is not escaped, so
        // it must not contain a quote.
        val sb = StringBuilder("[")
        request.nativeControlsForStartedFullscreenAd.forEachIndexed { i, c ->
            if (i > 0) sb.append(", ")
            sb.append('"').append(c.jsName).append('"')
        }
        sb.append(']')
        return sb.toString()
    }

    private fun vpaidControlsValue(request: RmpAdRequestData): String {
        val sb = StringBuilder("[")
        request.nativeControlsForInPageStartedAd.forEachIndexed { i, c ->
            if (i > 0) sb.append(", ")
            sb.append('"').append(c.jsName).append('"')
        }
        sb.append(']')
        return sb.toString()
    }
}
