package ru.alnera.ads.ad.players.base

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import alnera.ru.android_ads.R

/**
 * The view an ad player draws into; it is inflated without a parent and placed into the slot's
 * video container by AdsContainerManager. Layouts that have them carry the ad label
 * (textViewAdTitle) and the disable-ads button (btn_ads_off).
 */
abstract class BaseAdContainer(
    layoutId: Int,
    layoutInflater: LayoutInflater
) {
    /**
     * Inflated with no parent, so the root's layout params are not applied here. Every layoutId
     * must have a RelativeLayout root, or construction throws ClassCastException.
     */
    val adView: RelativeLayout = layoutInflater.inflate(layoutId, null) as RelativeLayout

    /** Another block follows this one in the slot. */
    var hasPostroll: Boolean = false
        private set

    fun setHasPostroll(hasPostroll: Boolean) {
        this.hasPostroll = hasPostroll
    }

    /**
     * Renamed for Java so this getter does not clash with getButtonDisableAds(). Both look the
     * button up again on every call.
     */
    @get:JvmName("getButtonDisableAdsView")
    val buttonDisableAds: Button?
        get() = adView.findViewById(R.id.btn_ads_off)

    fun getButtonDisableAds(): Button? = buttonDisableAds

    /**
     * Puts the ad above the content with its label, and the disable-ads button when the slot
     * shows it.
     */
    fun bringToFront(needShowDisableAdsButton: Boolean, adsLabelValue: String, adsButtonValue: String) {
        adView.findViewById<TextView>(R.id.textViewAdTitle)?.apply {
            text = adsLabelValue
            // An empty label hides the view instead of leaving a blank strip.
            visibility = if (adsLabelValue.isEmpty()) View.GONE else View.VISIBLE
        }
        buttonDisableAds?.apply {
            text = adsButtonValue
            visibility = if (needShowDisableAdsButton) View.VISIBLE else View.GONE
        }
        adView.bringToFront()
    }
}
