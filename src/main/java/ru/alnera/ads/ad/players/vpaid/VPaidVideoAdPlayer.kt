/*
 * Runs a VPAID ad whose page lives in a WebView, with an ExoPlayer PlayerView underneath for any
 * video creative the page hands over. load builds the ad request URL, replaces the WebView and
 * loads the page with a tracking callback. That callback routes page events into vPaidInterface
 * and into the player: a reported video URL is prepared in ExoPlayer, and the first READY state
 * marks the ad cached. show then starts playback and a repeating timer that pushes the playback
 * position into the page, until stop tears everything down. stateVpaidPlayer, the pod flags and
 * the timer are shared by both paths, and most UI work is posted to the main looper.
 */
package ru.alnera.ads.ad.players.vpaid

import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import kotlin.math.max
import kotlin.math.roundToLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import alnera.ru.android_ads.R
import ru.alnera.ads.StandaloneAd
import ru.alnera.ads.ad.players.vpaid.webview.VPaidTrackingCallback
import ru.alnera.ads.ad.players.vpaid.webview.VPaidWebView
import ru.alnera.ads.api.data.NetworkProvider
import ru.alnera.ads.api.data.models.SocDemData
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.VPaidAdvertisingInfo
import ru.alnera.ads.models.adsdata.AdsSlotType
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.valvoro.ValvoroParamsData
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.AdsUrlTools
import ru.alnera.ads.utils.SharedPref
import ru.alnera.ads.utils.WebViewValidator

/**
 * Implements Player.Listener so the ExoPlayer overrides further down receive playback events.
 * vPaidInterface receives every lifecycle and tracking event. A non-null disableButtonListener
 * both adds the disable button to the page controls and handles the page's disable click.
 */
class VPaidVideoAdPlayer(
    private val appCompatActivity: AppCompatActivity,
    private var vPaidInterface: VPaidInterface,
    private val valvoroParamsData: ValvoroParamsData,
    private val language: String,
    private val appName: String,
    private val disableButtonListener: View.OnClickListener?
) : Player.Listener {
    /**
     * Holds the inflated layout containing the PlayerView and the current WebView; it is public so
     * the caller can attach adView to its own hierarchy.
     */
    val vPaidAdContainer =
        VPaidAdContainer(R.layout.vpaid_ad_container, appCompatActivity.layoutInflater)
    /**
     * Reassigned on every successful load, so a reference to the old instance points at a
     * destroyed WebView.
     */
    private var vPaidWebView = VPaidWebView(appCompatActivity)

    private val playerView: PlayerView

    /**
     * Milliseconds. It is written by getAdDurationFromWebView from the page's value and by the
     * first STATE_READY from player.duration, so whichever of the two arrives last wins.
     */
    var duration: Long = 0L
        private set
    /**
     * Video URL reported by the page through onAdLoaded. Null means the page renders the creative
     * itself, which changes first-frame handling and WebView transparency; waitNextCreative clears
     * it between pod creatives.
     */
    private var url: String? = null

    /**
     * Set by pause and cleared by showAds; while true, updateTimeAd sends nothing and onAdPaused
     * does not resume the WebView.
     */
    private var isPaused = false
    /**
     * False from prepareVideo until the first STATE_READY, so onAdCached fires only once per
     * prepared video. It also decides whether a player error is reported as a show error or as a
     * loading error.
     */
    private var isBlockCached = false

    /**
     * Moves NOT_LOADED to LOADING (load, waitNextCreative), then LOADED (onAdCached), PLAYING
     * (showAds) and DESTROYED (stop); prepareVideo and onAdCached do nothing once DESTROYED.
     */
    private var stateVpaidPlayer: StateVPaid = StateVPaid.NOT_LOADED
    private var visibilityHandler = Handler(Looper.getMainLooper())
    /**
     * Decoder fallback lets ExoPlayer try another decoder when the first one fails to initialize,
     * and extension renderers are allowed next to the built-in ones. The instance is released in
     * stop and is never rebuilt.
     */
    private val player = ExoPlayer.Builder(appCompatActivity)
        .setRenderersFactory(
            DefaultRenderersFactory(appCompatActivity)
                .setEnableDecoderFallback(true)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
        ).build()

    /**
     * Defaults to true, so without pod data from onAdCached every error or stop ends the whole ad
     * instead of waiting for another creative.
     */
    private var adIsLast = true
    private var adIsPod = false
    private var adPodLength = 0
    /**
     * Kept only when load accepts the URL; sendAdPods needs it to be non-null.
     */
    private var adSlotRemainMillis: Long? = null
    /**
     * Counts fresh showAds calls (not resumes) and is reset after sendAdPods reports it as the
     * impression count.
     */
    private var adShownCounter: Int = 0

    enum class StateVPaid {
        NOT_LOADED, LOADING, LOADED, PLAYING, DESTROYED
    }

    /**
     * Set at the start of load and read by generatePrerollControls and onAdStopped, so load has to
     * run before any page callback.
     */
    private lateinit var fullScreenBlock: FullScreenBlock

    private var timelineCountDownTimer: CountDownTimer? = null

    /**
     * The built-in controller is off because the page draws the controls. Keeping content on reset
     * leaves the last video frame visible when waitNextCreative stops and clears the player.
     */
    init {
        player.addListener(this)
        playerView = vPaidAdContainer.adView.findViewById(R.id.player_view)
        playerView.player = player
        playerView.useController = false
        playerView.setKeepContentOnPlayerReset(true)

        val params = playerView.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        playerView.layoutParams = params
    }

    /**
     * Invoked from onRenderedFirstFrame, either by ExoPlayer for a video creative or by
     * onAdPodStarted when the page renders without a video URL.
     */
    public var onFirstFrameRendered: (() -> Unit)? = null

    /**
     * Later callbacks and events go to the new receiver; the swap does not replay events already
     * sent.
     */
    fun setVPaidInterface(vPaidInterface: VPaidInterface) {
        this.vPaidInterface = vPaidInterface
    }

    /**
     * Runs a page script and parses its JSON result into VPaidAdvertisingInfo with Moshi. When
     * show equals 1, the token fills the erid label and valvoroParamsData.erid, and the advertiser
     * text fills its label. Any other result clears both labels. Parse errors are only logged,
     * which leaves the labels unchanged.
     */
    fun getAdTune() {
        val script = "window.top.myAdController.getAdTune()"

        vPaidWebView.evaluateJavascript(script) {
            try {
                val vPaidAdvertisingInfo = NetworkProvider.moshi
                    .adapter(VPaidAdvertisingInfo::class.java)
                    .fromJson(it)

                AdsLogger.e("ads_vpaid_core_player", "vPaidAdvertisingInfo = $vPaidAdvertisingInfo")

                if (vPaidAdvertisingInfo != null && vPaidAdvertisingInfo.show == 1) {
                    vPaidAdContainer.eridView?.text = "erid: ${vPaidAdvertisingInfo.token}"
                    valvoroParamsData.erid = vPaidAdvertisingInfo.token
                    vPaidAdContainer.advertiserInfoView?.text = vPaidAdvertisingInfo.advertiserInfo

                } else {
                    vPaidAdContainer.eridView?.text = ""
                    vPaidAdContainer.advertiserInfoView?.text = ""
                }
            } catch (e: Exception) {
                AdsLogger.e("ads_vpaid_core_player", "Ошибка метода getAdTune e.message = ${e.message}")
            }
        }
    }

    /**
     * evaluateJavascript returns the value JSON-encoded, so it is decoded as a Moshi String to
     * drop the quotes; a null result shows as an empty title. Nothing is evaluated when the layout
     * has no title view.
     */
    fun getAdTitleText() {
        Handler(Looper.getMainLooper()).post {
            val script = "window.top.myAdController.getAdTitleText()"

            AdsLogger.d("ads_vpaid_core_player", script)

            vPaidWebView.evaluateJavascript(script) {
                vPaidAdContainer.textAdTitle?.let { textAdTitle ->
                    val title = NetworkProvider.moshi
                        .adapter(String::class.java).fromJson(it)

                    textAdTitle.text = title.orEmpty()
                }
            }
        }
    }

    /**
     * Posted to the main looper because the WebView is called from there; success runs only after
     * duration has been updated.
     */
    fun getAdDurationFromWebView(success: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            val script = "window.top.myAdController.getAdDuration()"

            AdsLogger.d("ads_vpaid_core_player", script)

            vPaidWebView.evaluateJavascript(script) {
                // A null or unparsable-to-null result becomes 0.0. Seconds are converted to
                // milliseconds and rounded, so 15.6 becomes 15600.
                val durationInSeconds = NetworkProvider.moshi
                    .adapter(Double::class.java).fromJson(it) ?: 0.0

                duration = (durationInSeconds * 1000).roundToLong()
                success()
            }
        }
    }

    /**
     * Метод для отладки. Позволяет выводить Id рекламного блока.
     */
    private fun printAdId() {
        Log.d("ads_vpaid_core_player", "printAdId() was called!")
        // The try covers only posting the block; the lambda runs later on the main looper outside
        // it.
        try {
            Handler(Looper.getMainLooper()).post {
                vPaidWebView.evaluateJavascript("top.window.myAdController.AdId") {
                    Log.d("ads_vpaid_core_player", "AdId => $it")
                }
            }
        } catch (e: Exception) {
            Log.d("ads_vpaid_core_player", "AdId => Ошибка:${e.message}")
        }
    }

    /**
     * Accepts only a template containing {url}; otherwise it reports onNoAd and stops. The filled
     * request URL is percent-encoded into the template, extra query parameters are appended, and
     * the old WebView is replaced by a new one that loads the result. callback gets the filled URL
     * before encoding.
     */
    fun load(
        dataSlot: DataSlot,
        vPaidUrl: String?,
        fullScreenBlock: FullScreenBlock,
        socDemData: SocDemData? = null,
        // сколько времени осталось до конца слота, в миллисекундах
        adSlotRemainMillis: Long? = null,
        callback: (vastUrl: String) -> Unit
    ) {
        vPaidAdContainer.skipButton?.visibility = View.GONE
        this.fullScreenBlock = fullScreenBlock

        // For example, a template ending in ?src={url} gets the whole encoded request URL as the
        // value of src.
        if (vPaidUrl != null && vPaidUrl.contains("{url}")) {
            this.adSlotRemainMillis = adSlotRemainMillis

            val filledUrl = AdsUrlTools.fillingParameters(
                fullScreenBlock,
                appCompatActivity,
                appName,
                appCompatActivity.packageName,
                AdsTuning.playerFts,
                AdsTuning.timeDiff,
                StandaloneAd.advertising.advertising,
                WebViewValidator.getWebViewUserAgent(appCompatActivity),
                dataSlot.channelId,
                dataSlot.channelId,
                adSlotRemainMillis,
                socDemData?.socioDemographics
            )

            // Uri.encode escapes every reserved character, including ?, & and =, so the request
            // URL cannot split into separate parameters of the outer URL.
            val encodeUrl = Uri.encode(filledUrl)
            val replacedUrl = vPaidUrl.replace("{url}", encodeUrl)
            val oldUri = Uri.parse(replacedUrl)

            // создаем новый Uri и добавляем все параметры из старого
            val newUri =
                Uri.Builder().scheme(oldUri.scheme).authority(oldUri.authority).path(oldUri.path)

            oldUri.queryParameterNames.forEach { key ->
                newUri.appendQueryParameter(key, oldUri.getQueryParameter(key))
            }

            // добавляем новые добавления
            newUri.appendQueryParameter("controls", generatePrerollControls())
            newUri.appendQueryParameter("lang", language)
            newUri.appendQueryParameter("os", if (AdsTuning.isTvMode) "androidtv" else "android")
            // Uses the last stored video format width, or 1280 when none is saved.
            newUri.appendQueryParameter(
                "ad_media_file_width",
                SharedPref.getLastVideoFormatWidth(appCompatActivity) ?: "1280"
            )
            getWebViewSizeDp().let { (width, height) ->
                newUri.appendQueryParameter("webview_width", width.toString())
                newUri.appendQueryParameter("webview_height", height.toString())
            }

            val urlString = newUri.build().toString()
            if (urlString.isNotEmpty()) {
                // The state turns LOADING before the new page can call back, since onAdCached
                // ignores callbacks in any other state. A destroyed WebView cannot be used again,
                // so a new instance is created and added.
                vPaidAdContainer.remove(vPaidWebView)
                vPaidInterface.onRequested()
                stateVpaidPlayer = StateVPaid.LOADING

                vPaidWebView.clearHistory()
                vPaidWebView.clearView()
                vPaidWebView.destroy()
                System.gc()

                vPaidWebView = VPaidWebView(appCompatActivity)

                vPaidAdContainer.add(vPaidWebView)
                vPaidWebView.load(urlString, getCallback())

                callback.invoke(filledUrl)

                // The skip button was hidden at the start of load; its click asks the page to skip
                // and ignores the script result.
                vPaidAdContainer.skipButton?.setOnClickListener {
                    with(AdsLogger) {
                        e("ads_vpaid_core_player", "window.top.myAdController.skipAd()")
                    }

                    vPaidWebView.evaluateJavascript("window.top.myAdController.skipAd()") {}
                }

            } else {
                with(AdsLogger) {
                    e(
                        "ads_vpaid_core_player",
                        "Url not corrected Url is: ${vPaidUrl}"
                    )
                }

                noAdError()
            }

        } else {
            with(AdsLogger) {
                e(
                    "ads_vpaid_core_player",
                    "Url not corrected Url is: ${vPaidUrl}"
                )
            }
            noAdError()
        }
    }

    /**
     * Size source in order of preference: the laid-out ad view, then the window's decor view, then
     * the whole display. Pixels are divided by density and truncated, so 1920x1080 px at density
     * 2.0 gives 960x540 dp.
     */
    private fun getWebViewSizeDp(): Pair<Int, Int> {
        val adRootView = vPaidAdContainer.adView
        val window = appCompatActivity.window.decorView
        val metrics = appCompatActivity.resources.displayMetrics

        val (widthPx, heightPx) = when {
            adRootView.width > 0 && adRootView.height > 0 ->
                adRootView.width to adRootView.height

            window.width > 0 && window.height > 0 ->
                window.width to window.height

            else ->
                metrics.widthPixels to metrics.heightPixels
        }

        val widthDp = (widthPx / metrics.density).toInt()
        val heightDp = (heightPx / metrics.density).toInt()

        return widthDp to heightDp
    }

    /**
     * Генерирует параметр `controls=[...]` для VAST-плеера с управляющими кнопками.
     *
     * Формат результата: строка вида
     * `["ad-skip-btn", "ad-click-btn", "ad-disable-btn", "ad-more-menu"]`
     *
     * ### Логика:
     * - Если текущий `AdSlotType` — `Midroll`:
     *    - `"ad-click-btn"` (если не TV-режим)
     *    - `"ad-more-menu"` (если не TV-режим), иначе `"ad-info"`
     *
     * - Если `AdSlotType` не `Midroll`:
     *    - `"ad-skip-btn"` — всегда
     *    - `"ad-click-btn"` — если не TV-режим
     *    - `"ad-disable-btn"` — если задан `disableButtonListener`
     *    - `"ad-more-menu"` — если не TV-режим, иначе `"ad-info"`
     *
     * @return строка для передачи как параметр `controls`.
     */
    private fun generatePrerollControls(): String {
        val list = mutableListOf<String>()

        if (fullScreenBlock.slotType == AdsSlotType.Midroll) {
            if (!AdsTuning.isTvMode) list.add("\"ad-click-btn\"")
            list.add(if (!AdsTuning.isTvMode) "\"ad-more-menu\"" else "\"ad-info\"")
        } else {
            list.add("\"ad-skip-btn\"")

            if (!AdsTuning.isTvMode) list.add("\"ad-click-btn\"")
            if (disableButtonListener != null) list.add("\"ad-disable-btn\"")
            list.add(if (!AdsTuning.isTvMode) "\"ad-more-menu\"" else "\"ad-info\"")
        }

        // The entries already carry quotes and List.toString joins them with ", " inside brackets,
        // so a TV midroll yields ["ad-info"].
        return list.toString()
    }

    /**
     * onClicked is reported only after startActivity returns. Any exception, such as no activity
     * for the URL, is swallowed, and then no click is reported.
     */
    private fun openUrl(url: String, adNumber: Int? = null) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            appCompatActivity.startActivity(intent)

            vPaidInterface.onClicked(adNumber)
        } catch (e: Exception) {
        }
    }

    /**
     * A new callback object is created for each load; it reads this player's fields, so events
     * from the page act on whatever state the player is currently in.
     */
    private fun getCallback(): VPaidTrackingCallback {
        return object : VPaidTrackingCallback {
            override fun onAdSkippableStateChange(skippable: Boolean) {
            }

            @Deprecated("instead this use onAdClickThru with url")
            override fun onAdClickThru() {
                with(AdsLogger) {
                    e("ads_vpaid_core_player", "onAdClickThru")
                }
                vPaidInterface.onClicked()
            }

            /**
             * An empty URL is ignored, so neither a browser opens nor a click is reported.
             */
            override fun onAdClickThru(url: String, adNumber: Int?) {
                if (url.isNotEmpty()) {
                    with(AdsLogger) {
                        e("ads_vpaid_core_player", "onAdClickThru with url: $url")
                    }
                    openUrl(url, adNumber)
                }
            }

            override fun onAdPodSkipped(adNumber: Int?) {
                with(AdsLogger) {
                    e("ads_vpaid_core_player", "onAdPodSkipped")
                }
                vPaidInterface.onSkipped(adNumber)
            }

            override fun onAdStopped() {
                // Внутри пода, если креатив не последний, ждём следующий вместо полной остановки
                if (!adIsLast && fullScreenBlock.slotType != AdsSlotType.Default && stateVpaidPlayer != StateVPaid.DESTROYED && adIsPod) {
                    waitNextCreative()
                    return
                }
                with(AdsLogger) {
                    e("ads_vpaid_core_player", "onAdStopped")
                }
                stop()
            }

            /**
             * The adIsLast field from the latest onAdCached decides whether the whole ad ends or
             * the next pod creative is awaited.
             */
            override fun onAdPodShowError(error: String, adNumber: Int?) {
                with(AdsLogger) {
                    e("ads_vpaid_core_player", "onAdPodError: $error")
                }
                showError(vPaidInterface, error, adNumber, adIsLast)
            }

            /**
             * The error text is not passed on; the receiver only gets onNoAd before the stop.
             */
            override fun onNoAdError(error: String) {
                with(AdsLogger) {
                    e("ads_vpaid_core_player", "onLoadError with Exception")
                }
                noAdError()
            }

            override fun isNoBannerUpdated(isNoBanner: String) {
                valvoroParamsData.setIsNoBanner(isNoBanner)
            }

            override fun onLoadingError(causeTitle: String, cause: String) {
                with(AdsLogger) {
                    e("ads_vpaid_core_player", "onLoadError (page unavailable)")
                }
                this@VPaidVideoAdPlayer.onLoadingError(causeTitle, cause)
            }

            /**
             * Completion counts only while PLAYING, so a completion before show or after stop is
             * dropped.
             */
            override fun onAdPodComplete(adNumber: Int?) {
                if (stateVpaidPlayer == StateVPaid.PLAYING) {
                    with(AdsLogger) {
                        e("ads_vpaid_core_player", "onAdPodComplete")
                    }
                    vPaidInterface.onCompleteQuartile(adNumber)
                }
            }

            override fun onAdPodImpression() {
                with(AdsLogger) {
                    e("ads_vpaid_core_player", "onAdPodImpression")
                }
            }

            override fun onAdPodStarted() {
                // Сначала пытаемся сфокусировать саму VPAID WEB VIEW
                requestFocusToWebView()

                // Детектор фокуса
                vPaidWebView.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        v.post { v.requestFocus() } // принудительно вернуть фокус
                    }
                    Log.d("FocusDebugger", "VPaidWebView focus changed: $hasFocus")
                }

                with(AdsLogger) {
                    e("ads_vpaid_core_player", "onAdPodStarted")
                }
                // With no video URL the page itself renders the creative, so its start stands in
                // for the first rendered frame.
                if (url == null) {
                    onRenderedFirstFrame()
                }
            }

            override fun onAdResumed() {
                requestFocusToWebView()
            }

            /**
             * A pause coming from the page is undone unless the host called pause or nothing has
             * loaded yet.
             */
            override fun onAdPaused() {
                if (!isPaused && stateVpaidPlayer != StateVPaid.NOT_LOADED) {
                    vPaidWebView.resume()
                }
            }

            override fun onAdPodVideoFirstQuartile(adNumber: Int?) {
                with(AdsLogger) {
                    e("ads_vpaid_core_player", "onAdPodVideoFirstQuartile")
                }
                vPaidInterface.onFirstQuartile(adNumber)
            }

            override fun onAdPodVideoMidpoint(adNumber: Int?) {
                with(AdsLogger) {
                    e("ads_vpaid_core_player", "onAdPodVideoMidpoint")
                }
                vPaidInterface.onMiddleQuartile(adNumber)
            }

            override fun onAdPodVideoThirdQuartile(adNumber: Int?) {
                with(AdsLogger) {
                    e("ads_vpaid_core_player", "onAdPodVideoThirdQuartile")
                }
                vPaidInterface.onThirdQuartile(adNumber)
            }

            /**
             * Preparing the video leads to STATE_READY, which marks the ad cached in
             * onPlaybackStateChanged.
             */
            override fun onAdLoaded(videoUrl: String) {
                url = videoUrl
                prepareVideo()
            }

            /**
             * Path for creatives without a video URL: the loaded page alone marks the ad cached.
             */
            override fun onAdWebViewLoaded() {
                this@VPaidVideoAdPlayer.onAdCached()
            }

            /**
             * Accepted only in LOADING, so repeated calls after caching are ignored. Pod flags
             * stored here drive showError, onAdStopped and sendAdPods later on.
             */
            override fun onAdCached(
                adCreativeSrcUrl: String,
                adCreativeType: String,
                adCreativeBannerId: String,
                adIsNoBanner: Boolean,
                adIsPod: Boolean,
                adPodLength: Int,
                adIsLast: Boolean
            ) {
                with(AdsLogger) {
                    e(
                        "ads_vpaid_core_player",
                        "onAdCached was called, stateVpaidPlayer = ${stateVpaidPlayer}"
                    )
                }
                if (stateVpaidPlayer == StateVPaid.LOADING) {
                    this@VPaidVideoAdPlayer.adIsLast = adIsLast
                    this@VPaidVideoAdPlayer.adIsPod = adIsPod
                    valvoroParamsData.adPod = adIsPod
                    this@VPaidVideoAdPlayer.adPodLength = adPodLength

                    // The empty continuation means the page duration lands later and may overwrite
                    // or be overwritten by player.duration from STATE_READY.
                    getAdDurationFromWebView {}

                    getAdTune()
                    getAdTitleText()

                    printAdId()

                    valvoroParamsData.apply {
                        // The creative URL and type arrive URL-encoded and are decoded before
                        // being stored for statistics.
                        creativeSrcUrl = Uri.decode(adCreativeSrcUrl)
                        creativeSrcType = Uri.decode(adCreativeType)
                        this.adCreativeBannerId = adCreativeBannerId
                        setIsNoBanner(adIsNoBanner)
                    }
                }
            }

            override fun onCreativeVastLoaded(adsIsNoBanner: Boolean) {
                valvoroParamsData.setIsNoBanner(adsIsNoBanner)
                vPaidInterface.onCreativeVastLoaded()
            }

            override fun onClickDisableAds() {
                // Called with a null view, so the listener must not rely on its argument.
                disableButtonListener?.onClick(null)
            }

            override fun onAdTrackingFailed(trackingUrl: String, httpStatus: Int) {
                vPaidInterface.onAdTrackingFailed(trackingUrl, httpStatus)
            }
        }
    }

    /**
     * Skips the request when the WebView already has focus; a failed request is retried once after
     * 200 ms and then given up.
     */
    private fun requestFocusToWebView() {
        if (!vPaidWebView.hasFocus()) {
            vPaidWebView.post {
                val success = vPaidWebView.requestFocus()
                if (!success) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        vPaidWebView.requestFocus()
                    }, 200)
                }
            }
        }
    }

    /**
     * The receiver hears about the failure before stop posts the teardown and onStopped.
     */
    private fun noAdError() {
        vPaidInterface.onNoAd()
        stop()
    }

    private fun onLoadingError(causeTitle: String, cause: String) {
        vPaidInterface.onLoadingError(causeTitle, cause)
        stop()
    }

    /**
     * While a pod has more creatives the error is reported as non-final and the player returns to
     * LOADING for the next one. Otherwise it is reported as final and the ad stops. The choice
     * reads the adIsLast and adIsPod fields.
     */
    private fun showError(
        vPaidInterface: VPaidInterface,
        error: String,
        adNumber: Int? = null,
        isAdLast: Boolean
    ) {
        with(AdsLogger) {
            e(
                "ads_bug",
                "#0.2  isAdLast: $isAdLast adIsLast: $adIsLast adIsPod: $adIsPod vpaidInterface: $vPaidInterface error: $error "
            )
        }
        if (!adIsLast && adIsPod) {
            vPaidInterface.onShowError(error, adNumber, false)
            waitNextCreative()
            return
        }

        vPaidInterface.onShowError(error, adNumber, true)
        stop()
    }

    /**
     * Hides the ad view and sets isPaused, which halts position updates to the page until showAds
     * clears it.
     */
    fun pause() {
        Handler(Looper.getMainLooper()).post {
            isPaused = true
            player.pause()
            vPaidWebView.pause()
            vPaidAdContainer.adView.visibility = View.INVISIBLE
        }
    }

    /**
     * Resuming skips onStarted, the show counter and timer start, which only a first show
     * performs.
     */
    fun resume() {
        showAds(true)
    }

    /**
     * Sets the same volume on the page and on ExoPlayer, so page audio and the video creative stay
     * aligned.
     */
    fun setAdVolume(adVolume: Float) {
        Handler(Looper.getMainLooper()).post {
            vPaidWebView.setAdVolume(adVolume)
            player.volume = adVolume
        }
    }

    /**
     * Fetches the duration from the page first, so the end-of-ad check in showAds uses a fresh
     * value.
     */
    fun show() {
        getAdDurationFromWebView {
            showAds(false)
        }
    }

    private fun showAds(isResumed: Boolean) {
        AdsLogger.i(
            "ads_black_debug",
            "showAds was called for hashCode: ${this.hashCode()} duration: $duration"
        )

        Handler(Looper.getMainLooper()).post {
            val timeline = player.currentPosition
            // A position already at or past the duration counts as an error: with duration 15000
            // and position 15200 the ad errors out. Duration 0 with position 0 also matches, while
            // a negative duration never does.
            if (duration in 0..timeline) {
                AdsLogger.i(
                    "ads_black_debug",
                    "super puper duper fix [state: $stateVpaidPlayer, timeline: $timeline/$duration]"
                )

                showError(vPaidInterface, "async error", isAdLast = adIsLast)

                return@post
            }

            isPaused = false
            // Checked before the state changes, so focus is requested here only when the ad was
            // already playing, as on resume.
            if (stateVpaidPlayer == StateVPaid.PLAYING) {
                vPaidWebView.post { vPaidWebView.requestFocus() }
            }
            vPaidWebView.bringToFront()
            vPaidAdContainer.adView.visibility = View.VISIBLE
            stateVpaidPlayer = StateVPaid.PLAYING

            if (isResumed) {
                vPaidWebView.resume()
                player.playWhenReady = true
                player.play()
            } else {
                vPaidWebView.visibility = View.VISIBLE
                player.playWhenReady = true
                player.play()
                // The page is made transparent only when a video URL exists, so the ExoPlayer
                // video under it stays visible.
                vPaidWebView.setTransparentBackground(url != null)
                vPaidWebView.show()
                vPaidInterface.onStarted(null)

                adShownCounter++

                if (timelineCountDownTimer == null) {
                    startTimelineTimer()
                }
            }
        }
    }

    /**
     * Util.inferContentType picks the type from the URI, such as .mpd for DASH, .m3u8 for HLS or
     * .ism for SmoothStreaming; any other result, known or unknown, falls back to a progressive
     * source.
     */
    private fun createMediaSourceByTypeUrl(
        uri: Uri,
        mediaItem: MediaItem,
        mediaDataSourceFactory: DataSource.Factory,
    ): MediaSource = when (Util.inferContentType(uri, null)) {
        C.TYPE_DASH -> {
            val dashMediaSource = DashMediaSource.Factory(mediaDataSourceFactory)
            dashMediaSource.createMediaSource(mediaItem)
        }
        C.TYPE_HLS -> {
            val hlsMediaSource = HlsMediaSource.Factory(mediaDataSourceFactory)
            hlsMediaSource.createMediaSource(mediaItem)
        }
        C.TYPE_SS -> {
            val ssMediaSource = SsMediaSource.Factory(mediaDataSourceFactory)
            ssMediaSource.createMediaSource(mediaItem)
        }
        C.TYPE_OTHER -> {
            val progressiveMediaSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory)
            progressiveMediaSource.createMediaSource(mediaItem)
        }
        else -> {
            val progressiveMediaSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory)
            progressiveMediaSource.createMediaSource(mediaItem)
        }
    }

    /**
     * Posted to the main looper. Pod statistics go out first, while the counters are still intact.
     * Afterwards the WebView is destroyed and the ExoPlayer released, so this instance cannot show
     * anything again.
     */
    fun stop() {
        Handler(Looper.getMainLooper()).post {
            AdsLogger.e(
                "ads_vpaid_core_player",
                "call method stop hashCode: ${this.hashCode()}"
            )

            sendAdPods()

            vPaidInterface.onStopped()
            stateVpaidPlayer = StateVPaid.DESTROYED
            timelineCountDownTimer?.cancel()
            timelineCountDownTimer = null

            visibilityHandler.removeCallbacksAndMessages(null)
            vPaidWebView.setOnFocusChangeListener(null)
            vPaidWebView.stop()
            vPaidWebView.stopLoading()
            vPaidWebView.destroy()
            vPaidAdContainer.remove(vPaidWebView)
            player.removeListener(this)
            player.stop()
            player.clearMediaItems()
            player.release()
        }
    }

    /**
     * Unlike stop it runs immediately and keeps the player alive. It returns the state to LOADING
     * so the next creative's onAdCached is accepted, and clears url so first-frame handling starts
     * over.
     */
    fun waitNextCreative() {
        timelineCountDownTimer?.cancel()
        timelineCountDownTimer = null
        stateVpaidPlayer = StateVPaid.LOADING
        url = null
        player.stop()
        player.clearMediaItems()
    }

    fun removeInterface() {
        with(AdsLogger) {
            e("ads_vpaid_core_player", "removeInterface")
        }

        // Acts on the current WebView only; a later load creates a new WebView, and this does not
        // carry over to it.
        vPaidWebView.removeJavascriptInterface("Android")
    }

    /**
     * Returns null when the layout has no disable-ads button.
     */
    fun setOnClickListener(listener: View.OnClickListener): Unit? {
        return vPaidAdContainer.buttonDisableAds?.setOnClickListener(listener)
    }

    ///////////////////////////////
    ///////////////////////////////
    ///////////////// Player Part
    ///////////////////////////////
    ///////////////////////////////
    private fun prepareVideo() {
        if (stateVpaidPlayer == StateVPaid.DESTROYED) return

        AdsLogger.e(
            "ads_vpaid_core_player",
            "call method prepare for url: $url hashCode: ${this.hashCode()}"
        )

        isBlockCached = false

        val contentDataSourceFactory = DefaultDataSourceFactory(playerView.context)

        val uri = Uri.parse(url!!)
        val mediaItem = MediaItem.Builder()
            .setUri(uri)
            .build()

        val mediaSource = createMediaSourceByTypeUrl(uri, mediaItem, contentDataSourceFactory)

        player.prepare(mediaSource)
    }

    /**
     * When the receiver is a VPaidAdPlayer, the next creative starts at once; any other receiver
     * gets this player through onReceived to decide when to show it.
     */
    private fun onAdCached() {
        if (stateVpaidPlayer == StateVPaid.DESTROYED) return

        stateVpaidPlayer = StateVPaid.LOADED

        when (val listener = vPaidInterface) {
            is VPaidAdPlayer -> {
                // Интерфейс — VPaidAdPlayer: сразу запускаем следующий креатив
                listener.startNextCreative()
            }

            else -> {
                listener.onReceived(this@VPaidVideoAdPlayer)
            }
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)

        AdsLogger.e("ads_vpaid_core_player", "onPlaybackStateChanged: $playbackState")

        // The first READY after prepareVideo takes the player's duration and marks the ad cached.
        // ENDED sends a final position equal to the duration, so the page sees the video finish.
        when (playbackState) {
            Player.STATE_READY -> {
                if (!isBlockCached) {
                    duration = player.duration
                    isBlockCached = true
                    onAdCached()
                }
            }

            Player.STATE_ENDED -> {
                updateTimeAd(isPlayerEnded = true)
            }
        }
    }

    override fun onRenderedFirstFrame() {
        with(AdsLogger) {
            i("ads_vpaid_core_player", "первый кадр отрисован")
        }
        onFirstFrameRendered?.invoke()
    }

    /**
     * Before the first READY the failure counts as a loading error; after it, as a show error.
     * When more pod creatives follow, the page is also told to stop.
     */
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        AdsLogger.e("ads_vpaid_core_player", "onPlayerError: ${error.message} isBlockCached: $isBlockCached")
        if (isBlockCached) {
            showError(
                vPaidInterface,
                "onPlayerError: ${error.message}",
                isAdLast = adIsLast
            )

            if (!adIsLast) {
                vPaidWebView.stop()
            }
        } else {
            // Если показать креатив мы даже не смогли, то отчитываемся об ошибках на прелоаде
            onLoadingError("AdLoadError", "${error.message}")
        }
    }

    /**
     * Each countdown lasts one second, and onFinish starts a new one while PLAYING, so the page
     * gets position updates about once a second. Ticks send updates only while the player is READY
     * and set to play; the first update at each start is not gated.
     */
    private fun startTimelineTimer() {
        updateTimeAd() // initialize
        timelineCountDownTimer = object : CountDownTimer(1_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                if (player.playbackState == Player.STATE_READY && player.playWhenReady) {
                    updateTimeAd()
                }
            }

            override fun onFinish() {
                if (stateVpaidPlayer == StateVPaid.PLAYING)
                    startTimelineTimer()
            }
        }.apply { start() }
    }

    /**
     * For example, position 5230 of 15000 sends timeupdateAd(5230, 15000); at the end the position
     * is the duration. Nothing is sent while paused.
     */
    private fun updateTimeAd(isPlayerEnded: Boolean = false) {
        if (isPaused) return
        val position = if (isPlayerEnded) {
            duration
        } else {
            player.currentPosition
        }
        val jsScript = "window.top.myAdController.timeupdateAd($position, ${this.duration})"
        AdsLogger.d("ads_vpaid_core_player", "evaluateJavascript: $jsScript")
        vPaidWebView.evaluateJavascript(jsScript) {}
    }

    /**
     * The player is read on the main dispatcher, where the rest of its calls are posted. The
     * result is clamped at zero, so position 16000 against duration 15000 gives 0.
     */
    suspend fun getRemainDuration(): Long {
        return withContext(Dispatchers.Main) {
            max(duration - player.currentPosition, 0L)
        }
    }

    /**
     * Отправка события adPod, сколько было рекламных слотов, сколько секунд до конца слота, сколько показано рекламных баннеров
     */
    private fun sendAdPods() {
        // Reports only when the slot time is known, the ad is a pod of non-zero length and at
        // least one creative was shown. Milliseconds become whole seconds by truncation, so 95500
        // becomes 95. The counter is reset afterwards, so a second stop sends nothing.
        val currentSlotTime = adSlotRemainMillis ?: return
        if (!adIsPod || adPodLength == 0 || adShownCounter == 0)
            return

        with(AdsLogger) {
            e(
                "ads_vpaid_core_player",
                "Отправка события adPod, adSlotRemainMillis: $currentSlotTime, adPodLength: $adPodLength, adShownCounter: $adShownCounter"
            )
        }
        vPaidInterface.onAdPodStopped(
            podLength = adPodLength,
            currentSlotTime = (currentSlotTime / 1000).toInt(),
            impressionCount = adShownCounter
        )
        adShownCounter = 0
    }
}
