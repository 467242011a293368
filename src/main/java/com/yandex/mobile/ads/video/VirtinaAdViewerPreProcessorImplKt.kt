/*
 * Parses a URI string's query into a name-to-value map, or an empty map when parsing throws.
 */
package com.yandex.mobile.ads.video

import android.net.Uri

fun String.parseParams(): Map<String, String> = try {
    val uri = Uri.parse(this)
    buildMap {
        uri.queryParameterNames.forEach { name ->
            put(name, uri.getQueryParameter(name) ?: return@forEach)
        }
    }
} catch (e: Exception) {
    emptyMap()
}
