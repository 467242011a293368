/*
 * Midroll VPAID player that loads an ad into an Hbb shown inside the given container. loadMidroll
 * builds the Hbb on first use, then sets the listener, ad URL and title config, starts loading and
 * marks state LOADING. startAd shows the ad and isLoaded reports whether it is ready. Calls made
 * before an Hbb exists return null or false instead of acting.
 */
package tv.alnera.scte35sdk.ads.adsplayers.vpaid

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import tv.alnera.hbb.listeners.AdListener
import tv.alnera.hbb.player.HbbConfig
import alnera.ru.ctv.Others.Utils

class MidrollVpaidPlayer(
    context: Context,
    playingIdBlock: String,
    nameIdBlock: String,
    fragmentManager: FragmentManager,
    gaid: String,
    val container: ViewGroup,
    val adTitle: String
) : BaseVpaidPlayer(context, playingIdBlock, nameIdBlock, fragmentManager, gaid, adTitle) {

    var state: VpaidState = VpaidState.CREATED

    enum class VpaidState {
        CREATED,
        LOADING,
        LOADED
    }

    init {
        if (!Utils.isWebViewAvailable(context)) {
            throw ClassNotFoundException()
        }
    }

    fun loadMidroll(url: String, vpaidUrl: String, adListener: AdListener): Boolean {
        if (hbb == null) {
            // If building fails, hbb stays null and the let below falls through to false, so the
            // next call tries to build it again.
            initHbb(vpaidUrl)
        }
        return hbb?.let {
            it.setVpaidListener(adListener)
            it.setUrl(url)
            it.setHbbConfig(HbbConfig(adTitle = adTitle))
            it.load(false, false)
            state = VpaidState.LOADING
            true
        } ?: false
    }

    fun setAdListener(adListener: AdListener): Unit? {
        return hbb?.setVpaidListener(adListener)
    }

    fun startAd(): Unit? {
        return hbb?.show()
    }

    fun isLoaded(): Boolean {
        return hbb?.isLoaded() ?: false
    }

    override fun getContainerId(): Int {
        return container.id
    }

    /**
     * The copy shares this player's hbb object, so stop or show on either player acts on the same
     * Hbb.
     */
    fun copy(): MidrollVpaidPlayer? {
        return try {
            MidrollVpaidPlayer(
                context,
                playingIdBlock,
                nameIdBlock,
                fragmentManager,
                gaid,
                container,
                adTitle
            ).also { it.hbb = this.hbb }
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            null
        }
    }
}
