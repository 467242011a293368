/*
 * Wraps an inherited hbb object to load, show and check a midroll ad whose listener must implement
 * VpaidListener. Construction fails with ClassNotFoundException when Utils.isWebViewAvailable
 * returns false. loadMidroll must run first, because it alone calls initHbb. Until hbb exists,
 * setAdListener and startAd return null and isLoaded is false.
 */
package alnera.ru.ctv.Advert.Vpaid

import androidx.appcompat.app.AppCompatActivity
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.R
import tv.alnera.hbb.listeners.AdListener
import tv.alnera.hbb.listeners.VpaidListener

class MidrollVpaidPlayer @Throws(ClassNotFoundException::class) constructor(
    activity: AppCompatActivity,
    gaid: String,
    private val adTitle: String
) :
    VpaidPlayer(activity, gaid) {

    override fun getContainerId(): Int {
        return R.id.vpaid_frame_layout
    }

    /**
     * This check runs after the superclass constructor, so a failed check leaves no usable
     * instance for callers or for copy.
     */
    init {
        if (!Utils.isWebViewAvailable(activity)) {
            throw ClassNotFoundException()
        }
    }

    fun loadMidroll(url: String, vpaidUrl: String, adListener: AdListener): Boolean {
        // Once hbb exists, it is reused, and later calls only set the new url and reload.
        if (hbb == null) {
            initHbb(vpaidUrl)
        }
        // This returns false when initHbb left hbb null.
        return if (hbb != null) {
            // An adListener that is not also a VpaidListener makes this cast throw
            // ClassCastException.
            hbb!!.setVpaidListener(adListener as VpaidListener)
            hbb!!.setUrl(url)
            hbb!!.load(false, false)
            true
        } else {
            false
        }
    }

    /**
     * Unit means the listener was attached, and null means there is no hbb yet.
     */
    fun setAdListener(adListener: AdListener): Unit? {
        return if (hbb != null) {
            hbb!!.setVpaidListener(adListener as VpaidListener)
            Unit
        } else {
            null
        }
    }

    fun startAd(): Unit? {
        if (hbb != null) {
            hbb!!.show()
            return Unit
        }
        return null
    }

    val isLoaded: Boolean
        get() = if (hbb != null) {
            hbb!!.isLoaded()
        } else false

    fun copy(): MidrollVpaidPlayer? {
        try {
            val instance =
                MidrollVpaidPlayer(activity, gaid, adTitle)
            // The copy shares this same hbb reference, so both instances act on one loaded ad.
            instance.hbb = hbb
            return instance
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return null
    }
}
