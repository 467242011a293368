/*
 * Base class for ad players that wrap the Hbb SDK. The constructor rejects devices without a
 * WebView, and initHbb builds the player into the subclass's container. stop, isLoading and
 * isShowing hand off to that player and do nothing, or report false, while none is built.
 */
package alnera.ru.ctv.Advert.Vpaid

import androidx.appcompat.app.AppCompatActivity
import alnera.ru.ctv.Others.Utils
import tv.alnera.hbb.Hbb
import tv.alnera.hbb.player.PlayerConfig

abstract class VpaidPlayer @Throws(ClassNotFoundException::class) constructor(
    protected val activity: AppCompatActivity,
    protected val gaid: String
) {

    protected var hbb: Hbb? = null
    var isPlaying: Boolean = false

    init {
        // The ad player needs a WebView
        if (!Utils.isWebViewAvailable(activity)) {
            throw ClassNotFoundException()
        }
    }

    protected abstract fun getContainerId(): Int

    open fun stop() {
        hbb?.stop(true)
    }

    /**
     * Any exception from the builder is caught and reported as false, which leaves hbb as it was.
     */
    protected fun initHbb(vpaidUrl: String): Boolean {
        try {
            hbb = Hbb.Builder(activity, gaid)
                .fragmentManager(activity.supportFragmentManager)
                .frameLayout(getContainerId())
                .playerConfig(PlayerConfig(BACKGROUND_COLOR, vpaidUrl))
                .build()
        } catch (e:Exception) {
            return false
        }

        return true
    }
    val isLoading: Boolean
        get() = hbb?.isSearching() ?: false
    val isShowing: Boolean
        get() = hbb?.isShowing() ?: false

}
