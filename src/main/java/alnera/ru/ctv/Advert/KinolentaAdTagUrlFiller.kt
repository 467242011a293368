package alnera.ru.ctv.Advert

import android.content.Context
import android.net.Uri
import android.webkit.WebSettings
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import alnera.ru.domain.PresetsRepository

/**
 * Fills the device macros of the video-on-demand section's ad tag URLs, as the app's own ad URLs
 * are filled: the advertising id the app saved ({gaid}, {lmt}, {ifa_type}) and the user agent
 * ({ua}). Without a saved id, the URL goes out with lmt=1 and an empty {gaid}.
 */
class KinolentaAdTagUrlFiller @Inject constructor(
    @ApplicationContext private val context: Context,
    private val presetsRepository: PresetsRepository
) {
    fun fill(url: String): String {
        val gaid = presetsRepository.getUserGaid()
        // An empty saved id counts as none, so the tag gets lmt=1 and ifa_type=sessionid.
        var result = if (!gaid.isNullOrEmpty()) {
            url.replace("{lmt}", "0").replace("{ifa_type}", "aaid").replace("{gaid}", gaid)
        } else {
            url.replace("{lmt}", "1").replace("{ifa_type}", "sessionid").replace("{gaid}", "")
        }
        // The user agent is read only when the URL asks for it; Uri.encode makes it fit a query
        // value, e.g. a space becomes %20.
        if (result.contains("{ua}")) {
            result = result.replace("{ua}", Uri.encode(WebSettings.getDefaultUserAgent(context)))
        }
        return result
    }
}
