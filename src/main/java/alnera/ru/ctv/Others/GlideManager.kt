/*
 * Wraps an image URL in a GlideUrl that carries one extra header: the app's agent, under the
 * header name from Brakepoints.
 */
package alnera.ru.ctv.Others

import android.content.Context
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import alnera.ru.ctv.Values.Brakepoints

/**
 * Image requests to the app's hosts go out with the app's agent header, as every API request
 * does. A URL Glide cannot take (blank or malformed) gives null, so callers fall back to their
 * placeholder.
 */
object GlideManager {

    @JvmStatic
    fun getGlideUrl(context: Context, url: String): GlideUrl? = try {
        // The agent string is computed once here and sent unchanged with each load of this
        // GlideUrl.
        GlideUrl(
            url,
            LazyHeaders.Builder()
                .addHeader(Brakepoints.secondHeader, UserAgent.getXLHDAgent(context))
                .build()
        )
    } catch (e: IllegalArgumentException) {
        null
    }
}
