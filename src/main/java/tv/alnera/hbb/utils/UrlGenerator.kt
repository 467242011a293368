package tv.alnera.hbb.utils

import android.content.Context
import android.net.Uri

/**
 * Adds the scan parameters to a TVIS url: the advertising id, the app package and the stream time
 * (fts, or the shifted device time when the player gives none). Parameters already in the url stay.
 */
class UrlGenerator(private val idfa: String, private val context: Context) {

    fun getUrl(url: String, fts: Long?): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        fun add(name: String, value: String) {
            // Checked against the url as given, so a parameter already present there is never
            // replaced or repeated.
            if (uri.getQueryParameter(name) == null) builder.appendQueryParameter(name, value)
        }
        add("idfa", idfa)
        add("app", context.packageName)
        // Example: with fts null, the url gets fts set to Time.current in epoch ms.
        add("fts", (fts ?: Time.current).toString())
        return builder.build().toString()
    }
}
