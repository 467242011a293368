/*
 * Base class for VPAID ad players that wrap an Hbb instance shown in a container whose id a
 * subclass supplies. Construction throws ClassNotFoundException when no WebView is available.
 * Subclasses call initHbb to build the Hbb; stop, isLoading and isShowing forward to it. While hbb
 * is still null, stop does nothing and the two queries return false.
 */
package tv.alnera.scte35sdk.ads.adsplayers.vpaid

import android.content.Context
import androidx.fragment.app.FragmentManager
import tv.alnera.hbb.Hbb
import tv.alnera.hbb.player.PlayerConfig
import alnera.ru.ctv.Others.Utils

abstract class BaseVpaidPlayer(
    protected val context: Context,
    val playingIdBlock: String,
    val nameIdBlock: String,
    protected val fragmentManager: FragmentManager,
    protected val gaid: String,
    private val adTitle: String
) {

    protected var hbb: Hbb? = null
    var isPlaying: Boolean = false

    init {
        // VPAID playback needs a WebView
        if (!Utils.isWebViewAvailable(context)) {
            throw ClassNotFoundException()
        }
    }

    open fun stop() {
        hbb?.stop(true)
    }

    protected fun initHbb(vpaidUrl: String): Boolean {
        return try {
            hbb = Hbb.Builder(context, gaid)
                .fragmentManager(fragmentManager)
                .frameLayout(getContainerId())
                .playerConfig(
                    PlayerConfig("#000000", vpaidUrl)
                )
                .build()
            true
        } catch (e: Exception) {
            // Any build failure leaves hbb null, so callers get false here and every forwarding
            // method stays inert.
            false
        }
    }

    protected abstract fun getContainerId(): Int

    fun isLoading(): Boolean {
        return hbb?.isSearching() ?: false
    }

    fun isShowing(): Boolean {
        return hbb?.isShowing() ?: false
    }
}
