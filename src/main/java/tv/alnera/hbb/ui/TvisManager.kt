/*
 * Runs one ad display at a time. start stores the VAST result and the fts source and commits a new
 * VpaidFragment, whose onViewCreated has this manager initialise the WebViewPlayer with itself as
 * the callback. When the page finishes loading, pageFinished hands it the ad as JSON. The page's
 * events return through pageCallback, which sends tracking, updates state and notifies the
 * listener. stop removes the fragment and clears vast, so a later page load starts nothing.
 */
package tv.alnera.hbb.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import okhttp3.OkHttpClient
import tv.alnera.hbb.FtsHelper
import tv.alnera.hbb.databinding.FragmentVpaidBinding
import tv.alnera.hbb.listeners.AdListener
import tv.alnera.hbb.listeners.VpaidListener
import tv.alnera.hbb.networking.TrackingSender
import tv.alnera.hbb.player.HbbConfig
import tv.alnera.hbb.player.PageCallbackEnum
import tv.alnera.hbb.player.PlayerConfig
import tv.alnera.hbb.player.WebClientCallback
import tv.alnera.hbb.utils.Logger
import tv.alnera.lime_vast.data.VastResult

/**
 * Shows a found VAST ad in a VpaidFragment placed in the container frameLayoutId: the ad page is
 * loaded, gets the ad (creative url, parameters, size, duration, click-through, stream time) and
 * reports its events, which are tracked and passed to the listener.
 */
class TvisManager(
    private val frameLayoutId: Int,
    private val fragmentManager: FragmentManager,
    private val vpaidListener: VpaidListener?,
    private var playerConfig: PlayerConfig,
    private val isTvis: Boolean,
    private val tvMode: Boolean,
    private val okHttpClient: OkHttpClient,
    private val userAgent: String
) : WebClientCallback {

    /**
     * This is the fragment currently committed, or null after stop. Its binding exists only
     * between onCreateView and onDestroyView, so each view access goes through safe calls.
     */
    private var fragment: VpaidFragment? = null
    private var vast: VastResult? = null
    private var ftsHelper: FtsHelper? = null
    private var showing = false
    private var expanded = false

    /**
     * The config is stored so that a fragment created later gets it; the live page reloads only if
     * the URL differs.
     */
    fun setPlayerConfig(playerConfig: PlayerConfig) {
        this.playerConfig = playerConfig
        fragment?.binding?.webViewPlayer?.setPlayerConfig(playerConfig)
    }

    fun start(vast: VastResult, ftsHelper: FtsHelper?, hbbConfig: HbbConfig?) {
        this.vast = vast
        this.ftsHelper = ftsHelper
        val newFragment = VpaidFragment().also {
            it.manager = this
            // Without a given HbbConfig, a default one is built carrying only this manager's
            // isTvis.
            it.hbbConfig = hbbConfig ?: HbbConfig(isTvis = isTvis)
        }
        fragment = newFragment
        // commitAllowingStateLoss lets this run after the host saved its state, at the price of
        // losing the transaction if that state is restored.
        fragmentManager.beginTransaction()
            .replace(frameLayoutId, newFragment)
            .commitAllowingStateLoss()
        showing = true
    }

    fun stop() {
        // Repeated calls do nothing, e.g. the page's stop event arriving after the host already
        // stopped the ad.
        if (!showing) return
        showing = false
        expanded = false
        fragment?.let {
            // stopAd is sent while the WebView still exists; removing the fragment then ends its
            // view, whose onDestroyView releases the WebView.
            it.binding?.webViewPlayer?.stopAd()
            fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        fragment = null
        vast = null
    }

    fun reloadPage() {
        fragment?.binding?.webViewPlayer?.reloadPage()
    }

    fun isShowing(): Boolean = showing

    fun isExpanded(): Boolean = expanded

    fun setHbbLayoutParams() {
        fragment?.view?.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    internal fun onViewCreated(binding: FragmentVpaidBinding) {
        binding.webViewPlayer.init(playerConfig, this, userAgent)
    }

    override fun pageFinished() {
        // There is nothing to start when no ad is set, e.g. when the page reloads after stop.
        val vast = vast ?: return
        val creative = vast.creative
        val type = vast.creativeType
        val ad = mapOf(
            "creativeType" to type.name,
            "url" to creative?.getCreativeUrl(type),
            "adParameters" to creative?.getAdParameters(type),
            "duration" to creative?.getDuration(type),
            "width" to creative?.getWidth(type),
            "height" to creative?.getHeight(type),
            "clickThru" to creative?.getClickThru(type),
            "fts" to ftsHelper?.fts,
            "tvMode" to tvMode
        )
        fragment?.binding?.webViewPlayer?.startAd(Gson().toJson(ad))
    }

    override fun pageCallback(pageCallbackEnum: PageCallbackEnum, data: Any?) {
        Logger.log("page event $pageCallbackEnum $data")
        val context = fragment?.context
        val vast = vast
        // Tracking needs an attached fragment's context and the ad, so events arriving after stop
        // are not tracked.
        if (context != null && vast != null) {
            TrackingSender.sendTracking(vast, context, pageCallbackEnum, null, okHttpClient, userAgent)
        }
        // Skip, click, video start and quartile events reach only a listener that also implements
        // AdListener.
        val adListener = vpaidListener as? AdListener
        when (pageCallbackEnum) {
            PageCallbackEnum.CREATIVE_VIEW -> {
                val title = fragment?.hbbConfig?.adTitle.orEmpty()
                // A non-empty ad title in the fragment's config chooses vpaidStartedWithAdText
                // over vpaidStarted.
                if (title.isNotEmpty()) vpaidListener?.vpaidStartedWithAdText(title) else vpaidListener?.vpaidStarted()
            }
            PageCallbackEnum.AD_STOPPED, PageCallbackEnum.USER_CLOSE -> {
                // stop runs before the listener hears of the end, so isShowing is already false
                // inside vpaidStopped.
                stop()
                vpaidListener?.vpaidStopped()
            }
            PageCallbackEnum.AD_ERROR -> {
                stop()
                vpaidListener?.vpaidShowError("ad page error")
            }
            PageCallbackEnum.AD_SKIPPED -> adListener?.vpaidSkipped()
            PageCallbackEnum.AD_CLICK_THRU -> adListener?.vpaidClicked()
            // The duration passes on only if the page sent an Int; any other type becomes null.
            PageCallbackEnum.VIDEO_START -> adListener?.adVideoStarted(data as? Int)
            PageCallbackEnum.VIDEO_FIRST_QUARTILE -> adListener?.onFirstQuartile()
            PageCallbackEnum.VIDEO_MIDPOINT -> adListener?.onMiddleQuartile()
            PageCallbackEnum.VIDEO_THIRD_QUARTILE -> adListener?.onThirdQuartile()
            PageCallbackEnum.VIDEO_COMPLETE -> adListener?.onCompleteQuartile()
            else -> Unit
        }
    }

    override fun adExpanded(adExpanded: Boolean) {
        // The flag is kept for isExpanded before the listener is told.
        expanded = adExpanded
        vpaidListener?.vpaidExpanded(adExpanded)
    }

    override fun openUrl() {
        vpaidListener?.vpaidOpenUrl()
    }

    /**
     * Hosts the ad page (layout fragment_vpaid): title, disable-ads button and the WebViewPlayer.
     */
    class VpaidFragment : Fragment() {
        /**
         * start sets this before the commit; a fragment recreated by the system has no manager and
         * never initialises its WebView.
         */
        internal var manager: TvisManager? = null
        internal var hbbConfig: HbbConfig? = null
        internal var binding: FragmentVpaidBinding? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val binding = FragmentVpaidBinding.inflate(inflater, container, false)
            this.binding = binding
            val config = hbbConfig ?: HbbConfig()
            binding.textViewAdTitle.text = config.adTitle
            binding.textViewAdTitle.visibility = if (config.adTitle.isEmpty()) View.GONE else View.VISIBLE
            binding.buttonDisableAds.text = config.disableAdsTitle
            binding.buttonDisableAds.visibility = if (config.isNeedShowButtonDisableAds) View.VISIBLE else View.GONE
            return binding.root
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            binding?.let { manager?.onViewCreated(it) }
        }

        override fun onDestroyView() {
            // The WebView is released before the binding is dropped, so the page stops together
            // with its view.
            binding?.webViewPlayer?.release()
            binding = null
            super.onDestroyView()
        }
    }
}
