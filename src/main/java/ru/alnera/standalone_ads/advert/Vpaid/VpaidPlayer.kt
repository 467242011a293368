/*
 * Base for VPAID players: construction fails when no WebView is available, subclasses build the
 * Hbb instance through initHbb, and the status queries return false while Hbb is null.
 */
package ru.alnera.standalone_ads.advert.Vpaid

import androidx.appcompat.app.AppCompatActivity

import alnera.ru.domain.utils.Utils

import tv.alnera.hbb.Hbb
import tv.alnera.hbb.player.PlayerConfig

abstract class VpaidPlayer @Throws(ClassNotFoundException::class) constructor(
    protected val activity: AppCompatActivity,
    protected val containerId: Int,
    protected val gaid: String
) {

    protected var hbb: Hbb? = null

    var isPlaying: Boolean = false

    init {
        if (!Utils.isWebViewAvailable(activity)) {
            throw ClassNotFoundException()
        }
    }

    open fun stop() {
        hbb?.stop(true)
    }

    protected fun initHbb(vpaidUrl: String): Boolean {

        return try {

            // The player uses a black background and loads vpaidUrl into the container with id
            // containerId.
            this.hbb = Hbb.Builder(activity, gaid)
                .fragmentManager(activity.supportFragmentManager)
                .frameLayout(containerId)
                .playerConfig(PlayerConfig("#000000", vpaidUrl))
                .build()

            // Any exception from the builder is swallowed, hbb keeps its previous value, and false
            // is returned.
            true

        } catch (e: Exception) {

            false
        }
    }

    fun isLoading(): Boolean {
        return hbb?.isSearching() ?: false
    }

    fun isShowing(): Boolean {
        return hbb?.isShowing() ?: false
    }
}
