/*
 * Plays a preroll VPAID ad through the Hbb player and passes the player's AdListener events on to
 * a VpaidPrerollInterface. loadAndPlayPreroll must be called before any event arrives, because it
 * sets the lateinit callback target. It builds the player once, then configures it and starts
 * loading. A successful load sets cachedVpaid to this instance, which isLoaded reports, and stop
 * or resetCachedAds clears it again.
 */
package alnera.ru.ctv.Advert.Vpaid

import androidx.appcompat.app.AppCompatActivity
import alnera.ru.ctv.R
import tv.alnera.hbb.listeners.AdListener
import tv.alnera.hbb.player.HbbConfig

class PrerollVpaidPlayer @Throws(ClassNotFoundException::class) constructor(
    activity: AppCompatActivity,
    gaid: String,
    private val adTitle: String,
    private val disableAdsTitle: String
) : VpaidPlayer(activity, gaid), AdListener {

    private lateinit var vpaidPrerollInterface: VpaidPrerollInterface
    var cachedVpaid: PrerollVpaidPlayer? = null
        private set
    var blockName: String? = null
    var blockOwner: String? = null
        private set

    /**
     * Returns false only when no player exists after initHbb, for example when building it threw.
     * Later calls reuse the existing player, so a different vpaidUrl has no effect then.
     */
    fun loadAndPlayPreroll(
        url: String,
        vpaidUrl: String,
        isNeedShowButtonDisableAds: Boolean,
        blockOwner: String?,
        vpaidPrerollInterface: VpaidPrerollInterface
    ): Boolean {
        this.blockOwner = blockOwner
        this.vpaidPrerollInterface = vpaidPrerollInterface
        if (hbb == null) {
            initHbb(vpaidUrl)
        }
        initListener(isNeedShowButtonDisableAds)

        hbb?.apply {
            setVpaidListener(this@PrerollVpaidPlayer)
            setUrl(url)
            setHbbConfig(
                HbbConfig(
                    adTitle,
                    disableAdsTitle,
                    isNeedShowButtonDisableAds,
                    false
                )
            )
            load(false, false)
            return true
        }
        return false
    }

    /**
     * The listener fires only once: it clears itself after any result, and onClickDisableAds runs
     * only for "ACTION_CLICK". Each load that shows the button registers the listener again.
     */
    private fun initListener(isNeedShowButtonDisableAds: Boolean) {
        if (isNeedShowButtonDisableAds) {
            activity.supportFragmentManager.setFragmentResultListener(
                "REQUEST_KEY_VPAID",
                activity
            ) { _, bundle ->
                when(bundle.getString("RESULT_KEY_VPAID")) {
                    "ACTION_CLICK" -> {
                        vpaidPrerollInterface.onClickDisableAds()
                    }
                }
                activity.supportFragmentManager.clearFragmentResultListener("REQUEST_KEY_VPAID")
            }
        }
    }

    fun show() = hbb?.show()

    /**
     * Clears isPlaying and the cached ad before the base class stops the player, so isLoaded
     * returns false afterwards.
     */
    override fun stop() {
        isPlaying = false
        cachedVpaid = null
        super.stop()
    }

    override fun getContainerId() = R.id.vpaid_frame_layout

    /**
     * Like most callbacks here, this one posts to the UI thread, whereas vpaidRequested and
     * vpaidStopped call the interface on the caller's thread.
     */
    override fun vpaidStarted() {
        activity.runOnUiThread {
            vpaidPrerollInterface.onStarted()
        }
    }

    override fun vpaidStartedWithAdText(adText: String) {

    }

    override fun vpaidSkipped() {
        activity.runOnUiThread {
            vpaidPrerollInterface.onSkipped()
        }
    }

    override fun vpaidClicked() {
        activity.runOnUiThread {
            vpaidPrerollInterface.onClicked()
        }
    }

    override fun onFirstQuartile() {
        activity.runOnUiThread {
            vpaidPrerollInterface.onFirstQuartile()
        }
    }

    override fun onMiddleQuartile() {
        activity.runOnUiThread {
            vpaidPrerollInterface.onMiddleQuartile()
        }
    }

    override fun onThirdQuartile() {
        activity.runOnUiThread {
            vpaidPrerollInterface.onThirdQuartile()
        }
    }

    override fun onCompleteQuartile() {
        activity.runOnUiThread {
            vpaidPrerollInterface.onCompleteQuartile()
        }
    }

    override fun vpaidRequested() {
        vpaidPrerollInterface.onRequested()
    }

    override fun vpaidStopped() {
        vpaidPrerollInterface.onStopped()
    }

    override fun vpaidOpenUrl() {

    }

    override fun vpaidExpanded(adExpanded: Boolean) {

    }

    /**
     * A null error becomes UNKNOWN_ERROR, so the interface always gets a non-null message.
     */
    override fun vpaidLoadError(error: String?) {
        activity.runOnUiThread {
            vpaidPrerollInterface.onLoadingError(error ?: UNKNOWN_ERROR)
        }
    }

    /**
     * A missing banner is reported as a loading error, not as a separate event.
     */
    override fun vpaidNoBanner() {
        activity.runOnUiThread {
            vpaidPrerollInterface.onLoadingError("no banner")
        }
    }

    override fun vpaidShowError(error: String?) {
        activity.runOnUiThread {
            vpaidPrerollInterface.onShowError(error ?: UNKNOWN_ERROR)
        }
    }

    override fun adVideoStarted(duration: Int?) {

    }

    /**
     * The cache is set on the UI thread before onReceived, so isLoaded is already true when the
     * listener runs.
     */
    override fun vpaidLoaded(delayedShow: Boolean) {
        activity.runOnUiThread {
            cachedVpaid = this
            vpaidPrerollInterface.onReceived()
        }
    }

    fun isLoaded(): Boolean {
        return cachedVpaid != null
    }

    fun resetCachedAds() {
        cachedVpaid = null
    }

}
