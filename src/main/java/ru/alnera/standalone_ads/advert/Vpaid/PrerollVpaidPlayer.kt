/*
 * Plays a preroll VPAID ad through the inherited Hbb instance and passes Hbb's VPAID events on to
 * a VpaidPrerollInterface. loadAndPlayPreroll stores the owner and the callback target, builds Hbb
 * on the first call, registers the disable-ads result listener, configures Hbb and starts the
 * load. When vpaidLoaded arrives, the player caches itself, so isLoaded turns true and show can
 * display the ad. stop and resetCachedAds clear that cache. loadAndPlayPreroll must run before any
 * callback arrives, because the interface is lateinit.
 */
package ru.alnera.standalone_ads.advert.Vpaid

import androidx.appcompat.app.AppCompatActivity

import tv.alnera.hbb.Hbb
import tv.alnera.hbb.listeners.AdListener
import tv.alnera.hbb.listeners.VpaidListener
import tv.alnera.hbb.player.HbbConfig

/**
 * Construction throws ClassNotFoundException when the base class finds no WebView available.
 */
class PrerollVpaidPlayer @Throws(ClassNotFoundException::class) constructor(
    activity: AppCompatActivity,
    gaid: String,
    containerId: Int,
    private val adTitle: String,
    private val disableAdsTitle: String
) : VpaidPlayer(activity, containerId, gaid), AdListener {

    /**
     * Holds a reference to this same player once vpaidLoaded fires and serves only as the loaded
     * flag read by isLoaded.
     */
    private var cachedVpaid: PrerollVpaidPlayer? = null
    private var blockOwner: String? = null
    private var blockName: String? = null
    /**
     * Any callback that arrives before loadAndPlayPreroll sets this field throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vpaidPrerollInterface: VpaidPrerollInterface

    fun getCachedVpaid(): PrerollVpaidPlayer? {
        return this.cachedVpaid
    }

    fun getBlockOwner(): String? {
        return this.blockOwner
    }

    fun getBlockName(): String? {
        return this.blockName
    }

    fun setBlockName(blockName: String?) {
        this.blockName = blockName
    }

    fun loadAndPlayPreroll(
        url: String,
        vpaidUrl: String,
        isNeedShowButtonDisableAds: Boolean,
        blockOwner: String?,
        vpaidPrerollInterface: VpaidPrerollInterface
    ): Boolean {
        this.blockOwner = blockOwner
        this.vpaidPrerollInterface = vpaidPrerollInterface

        // Hbb is built once and reused, so vpaidUrl is ignored on later calls. If initHbb fails,
        // hbb stays null and the method returns false without loading anything.
        if (hbb == null) {
            initHbb(vpaidUrl)
        }
        // The listener is registered before the load starts, so a disable-ads click from this
        // preroll can be delivered.
        initListener(isNeedShowButtonDisableAds)

        return hbb?.let {

            it.setVpaidListener(this)

            it.setUrl(url)
            val hbbConfig = HbbConfig(
                adTitle,
                disableAdsTitle,
                isNeedShowButtonDisableAds,
                false
            )
            it.setHbbConfig(hbbConfig)

            // Starts the request asynchronously, and the true returned below means only that it
            // was issued. The outcome arrives later through vpaidLoaded, vpaidNoBanner or
            // vpaidLoadError.
            it.load(isNeedBanners = false, isNeedVideo = false)

            true

        } ?: run {

            false
        }
    }

    private fun initListener(isNeedShowButtonDisableAds: Boolean) {
        if (isNeedShowButtonDisableAds) {

            // The listener is bound to the activity's lifecycle. Registering again under the same
            // key replaces the previous listener.
            activity.supportFragmentManager.setFragmentResultListener(
                "REQUEST_KEY_VPAID",
                activity
            ) { _, result ->

                when (result.getString("RESULT_KEY_VPAID")) {

                    "ACTION_CLICK" -> vpaidPrerollInterface.onClickDisableAds()
                }

                // The listener removes itself after the first result, so the next result is
                // handled only after loadAndPlayPreroll registers it again.
                activity.supportFragmentManager.clearFragmentResultListener("REQUEST_KEY_VPAID")
            }
        }
    }

    /**
     * Returns null when no Hbb has been built.
     */
    fun show(): Unit? {
        return hbb?.show()
    }

    /**
     * Clears the playing flag and the cache before the base class stops Hbb, so isLoaded reports
     * false from here on.
     */
    override fun stop() {
        isPlaying = false
        cachedVpaid = null
        super.stop()
    }

    /**
     * Hbb callbacks can come from any thread, so each event is posted to the UI thread before the
     * interface is called.
     */
    override fun onCompleteQuartile() {
        activity.runOnUiThread { vpaidPrerollInterface.onCompleteQuartile() }
    }

    override fun onFirstQuartile() {
        activity.runOnUiThread { vpaidPrerollInterface.onFirstQuartile() }
    }

    override fun onMiddleQuartile() {
        activity.runOnUiThread { vpaidPrerollInterface.onMiddleQuartile() }
    }

    override fun onThirdQuartile() {
        activity.runOnUiThread { vpaidPrerollInterface.onThirdQuartile() }
    }

    override fun vpaidClicked() {
        activity.runOnUiThread { vpaidPrerollInterface.onClicked() }
    }

    override fun vpaidLoadError(reason: String?) {
        activity.runOnUiThread {
            // A null reason is replaced with a fixed text, because the interface takes a non-null
            // string.
            vpaidPrerollInterface.onLoadingError(reason ?: "unknown error")
        }
    }

    override fun vpaidLoaded(isBannerOpeningRequired: Boolean) {
        activity.runOnUiThread {
            // The cache is set before onReceived, so isLoaded already returns true inside that
            // callback.
            cachedVpaid = this@PrerollVpaidPlayer
            vpaidPrerollInterface.onReceived()
        }
    }

    override fun vpaidNoBanner() {
        activity.runOnUiThread {
            vpaidPrerollInterface.onLoadingError("no banner")
        }
    }

    override fun vpaidSkipped() {
        activity.runOnUiThread { vpaidPrerollInterface.onSkipped() }
    }

    override fun vpaidShowError(reason: String?) {
        activity.runOnUiThread {
            vpaidPrerollInterface.onShowError(reason ?: "unknown error")
        }
    }

    override fun vpaidStarted() {
        activity.runOnUiThread {
            vpaidPrerollInterface.onStarted()
        }
    }

    override fun vpaidStartedWithAdText(adText: String) {
        // do nothing
    }

    override fun vpaidStopped() {
        // Unlike the other events, this one and vpaidRequested call the interface directly on
        // whatever thread delivered them.
        vpaidPrerollInterface.onStopped()
    }

    override fun vpaidRequested() {
        vpaidPrerollInterface.onRequested()
    }

    override fun vpaidOpenUrl() {
        // do nothing
    }

    override fun vpaidExpanded(advertExpanded: Boolean) {
        // do nothing, когда рекламу вызвали на весь экран
    }

    override fun adVideoStarted(duration: Int?) {
        // do nothing, когда видео начало проигрываться
    }

    fun isLoaded(): Boolean {
        return (cachedVpaid != null)
    }

    fun resetCachedAds() {
        cachedVpaid = null
    }


}
