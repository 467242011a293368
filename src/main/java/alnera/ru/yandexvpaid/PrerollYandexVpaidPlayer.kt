/*
 * Runs one preroll ad slot by hosting a WebView-based VPAID player inside an inflated container
 * that is attached to the supplied host view. load() fills in the SDK page URL template, swaps in
 * a fresh player WebView and gives it a tracking callback. That callback turns player events into
 * calls on the caller's YandexVpaidPrerollInterface, labelled with the block fields stored by
 * load. A single StateVpaid value is moved to LOADING by load, to LOADED by onAdCached and to
 * PLAYING by show or resume, and is reset by stop; it decides which events reach the caller.
 * Completion and show-error reports fire only after show or resume has set PLAYING.
 */
package alnera.ru.yandexvpaid

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import alnera.ru.domain.models.config.AdsData
import alnera.ru.domain.utils.LogD
import alnera.ru.yandexvpaid.webview.YandexVpaidTrackingCallback
import alnera.ru.yandexvpaid.webview.YandexVpaidWebView

class PrerollYandexVpaidPlayer(
    private val vpaidView: ViewGroup, // view для ads
    private val activity: AppCompatActivity,
    private val yandexSdkUrl: String, //сам плеер сдк с которрым работает контейнер
    private val adTitle: String, // title ads
    private val playerName: String,
    private val vpaidSlot: VpaidSlot
) {
    /**
     * Inflated once in init and attached to vpaidView only on the first load whose URL template is
     * usable, then reused for every later ad.
     */
    private val adContainer: ViewGroup
    private val buttonRemoveAds: Button
    private val textViewAdTitle: TextView
    /**
     * Holds ":" until the first load. The callbacks read these block fields when each event
     * arrives rather than capturing them, so a later load relabels every report that follows.
     */
    private var blockName : String = ":"
    private var blockId : String? = null
    private var blockOwner : String? = null
    var isTarget: Boolean = false
        private set
    /**
     * Reading this before the first load throws UninitializedPropertyAccessException; showError
     * reads it.
     */
    lateinit var adsData: AdsData
        private set
    private val skipButton: Button
    /**
     * Replaced on every load, so the callbacks and the skip listener go through this field and
     * always reach the newest WebView.
     */
    private var yandexVpaidPlayer = YandexVpaidWebView(playerName = playerName, vpaidSlot = vpaidSlot, activity = activity)
    private var stateVpaidPlayer: StateVpaid = StateVpaid.NOT_LOADED
    private val tag = "YandexVpaidPlayer[$playerName]"

    /**
     * Bound to the main looper and used only for the delayed remove-ads reveal, so stop can cancel
     * every pending post with one call.
     */
    private val visibilityHandler = Handler(Looper.getMainLooper())

    init {
        // Inflating with a null root leaves layoutParams unset until addView gives the container a
        // parent, which is why showAds checks them for null.
        adContainer = activity.layoutInflater.inflate(R.layout.yandex_vpaid_ad_container, null) as ViewGroup
        // The !! makes construction fail at once if the layout lacks one of these ids.
        buttonRemoveAds = adContainer.findViewById<Button>(R.id.buttonRemoveAds)!!
        textViewAdTitle = adContainer.findViewById<TextView>(R.id.textViewAdTitle)!!
        skipButton = adContainer.findViewById<Button>(R.id.skip_button)!!
    }

    /**
     * Stores the block labels first, because the error and tracking reports made from here on read
     * them.
     */
    fun load(
        adUrl: String,
        code: String?,
        blockName: String,
        blockOwner: String?,
        blockId: String?,
        isTarget: Boolean,
        adsData: AdsData,
        yandexVpaidPrerollInterface: YandexVpaidPrerollInterface
    ) {
        skipButton.hide()
        this.blockName = blockName
        this.blockOwner = blockOwner
        this.blockId = blockId
        this.isTarget = isTarget
        this.adsData = adsData

        // Both placeholders must be present. For example, adUrl "a b" is inserted as "a%20b" by
        // Uri.encode, and a null or empty code is replaced by a fixed fallback code.
        if (yandexSdkUrl.contains("{url}") && yandexSdkUrl.contains("{code}")) {
            val urlParam = yandexSdkUrl
                .replace("{url}", Uri.encode(adUrl))
                .replace("{code}", if (code.isNullOrEmpty()) "291193" else code)

            if (urlParam.isNotEmpty()) {
                // indexOfChild returns -1 when the view is not a child, so the container is added
                // only once and the WebView is removed only if it is attached.
                if (vpaidView.indexOfChild(adContainer) == -1) vpaidView.addView(adContainer)
                if (adContainer.indexOfChild(yandexVpaidPlayer) != -1) adContainer.removeView(yandexVpaidPlayer)

                // The request is reported before the state changes, so the caller hears of it even
                // if loading fails straight away.
                yandexVpaidPrerollInterface.onRequested(blockName, blockOwner)
                stateVpaidPlayer = StateVpaid.LOADING
                // The old WebView is cleared and destroyed before a new one is built, so each load
                // starts from an empty page.
                yandexVpaidPlayer.clearHistory()
                yandexVpaidPlayer.clearView()
                yandexVpaidPlayer.destroy()
                System.gc()

                yandexVpaidPlayer = YandexVpaidWebView(vpaidSlot = vpaidSlot, playerName = playerName, activity = activity)
                if (adContainer.indexOfChild(yandexVpaidPlayer) == -1) adContainer.addView(yandexVpaidPlayer)
                yandexVpaidPlayer.load(urlParam, getCallback(yandexVpaidPrerollInterface), isTarget)

                // The listener is reassigned on every load and calls the page's skipAd through the
                // current player field.
                skipButton.setOnClickListener {
                    LogD.d(tag, "on skip clicked")
                    yandexVpaidPlayer.evaluateJavascript("window.myAdController.skipAd()") { }
                }
            } else {
                noAdError(yandexVpaidPrerollInterface, "Url Yandex SDK is Empty")
            }
        } else {
            noAdError(yandexVpaidPrerollInterface, "Url Yandex SDK is Empty")
        }
    }

    /**
     * Builds the bridge from player events to the caller. It reads stateVpaidPlayer at event time
     * to choose between no-ad, show-error and silent handling.
     */
    private fun getCallback(yandexVpaidPrerollInterface: YandexVpaidPrerollInterface): YandexVpaidTrackingCallback {
        return object : YandexVpaidTrackingCallback {
            override fun onLoaded() {
                LogD.d(tag, "onLoaded")
            }

            override fun onAdStarted(isTarget: Boolean) {
                LogD.e(tag, "onAdStarted")
            }

            override fun onAdClickThru() { // ads клик
                LogD.e(tag, "onClicked")
                yandexVpaidPrerollInterface.onClicked(blockName, blockOwner)
            }

            override fun onAdPodSkipped() {
                LogD.e(tag, "onSkipped")
                yandexVpaidPrerollInterface.onSkipped(blockName, blockOwner )
            }

            /**
             * The caller is told whether the ad was playing. A stop while still LOADING means
             * nothing arrived, so it goes through onException to the loading-error report;
             * otherwise the state is reset.
             */
            override fun onAdStopped() {
                LogD.e(tag, "onStopped")
                yandexVpaidPrerollInterface.onStopped(stateVpaidPlayer == StateVpaid.PLAYING, blockName, blockOwner )

                if (stateVpaidPlayer == StateVpaid.LOADING) {
                    onException()
                } else {
                    stateVpaidPlayer = StateVpaid.NOT_LOADED
                }
            }

            override fun onAdPodError(error: String) { // ошибка в плеере
                LogD.e(tag, "showError $error")
                showError(yandexVpaidPrerollInterface, error)
            }
            override fun onAdPodError() { // ошибка в плеере
                LogD.e(tag, "showError")
                showError(yandexVpaidPrerollInterface, "error")
            }

            override fun onAdContentSizeChange() {
                LogD.e(tag, "onAdContentSizeChange")
            }

            override fun onAdPlayingStateChange() {
                LogD.e(tag, "onAdPlayingStateChange hashCode: ${this.hashCode()}")
                LogD.d(tag, "updateState #3 hashCode: ${this.hashCode()}")
                yandexVpaidPlayer.updateState()
            }

            override fun onAdPodClose() { // закрытие контейнера с ads
                LogD.e(tag, "onAdPodClose")
            }

            override fun onAdPodComplete() {
                // This is checked first, so the flag passed to onCompleteQuartile is always true.
                if (stateVpaidPlayer ==  StateVpaid.PLAYING){
                    LogD.e(tag, "onAdPodComplete")
                    yandexVpaidPrerollInterface.onCompleteQuartile(stateVpaidPlayer ==  StateVpaid.PLAYING,
                        blockName, blockOwner)
                }
            }

            override fun onAdPodImpression() { // показ в плеере
                LogD.e(tag, "onAdPodImpression")
            }

            /**
             * onStarted is reported whatever the state is. The 5000 ms probe only logs the page's
             * playing state, and it is posted on a separate Handler that stop does not cancel.
             */
            override fun onAdPodStarted() { // состояние реального показа рекламы
                LogD.e(tag, "onAdPodStarted")

                yandexVpaidPrerollInterface.onStarted(isTarget, blockName, blockOwner, blockId)
                Handler().postDelayed({
                    LogD.d(tag, "onAdPodStarter after 5 sec call getAdPlayingState")
                    yandexVpaidPlayer.evaluateJavascript("window.myAdController.getAdPlayingState()") { value ->
                        LogD.d(tag, "onAdPodStarter after 5 sec call getAdPlayingState value is $value")
                    }
                }, 5000)
            }

            override fun onAdSkippable() {
                LogD.d(tag, "onAdSkippable")
            }

            override fun onAdPodStopped() { // закрытие контейнера с ads
                LogD.e(tag, "onAdPodStopped")
                yandexVpaidPrerollInterface.onStopped(stateVpaidPlayer == StateVpaid.PLAYING, blockName, blockOwner)
            }

            override fun onAdPodVideoFirstQuartile() {
                LogD.e(tag, "onAdPodVideoFirstQuartile")
                yandexVpaidPrerollInterface.onFirstQuartile(blockName, blockOwner)
            }

            override fun onAdPodVideoMidpoint() {
                LogD.e(tag, "onAdPodVideoMidpoint")
                yandexVpaidPrerollInterface.onMiddleQuartile(blockName, blockOwner)
            }

            override fun onAdPodVideoThirdQuartile() {
                LogD.e(tag, "onAdPodVideoThirdQuartile")
                yandexVpaidPrerollInterface.onThirdQuartile(blockName, blockOwner)
            }

            /**
             * The native skip button mirrors the player's skippable flag; focus is requested so
             * the button can be reached without touch.
             */
            override fun onAdSkippableStateChange(skippable: Boolean) {
                if (skippable){
                    skipButton.show()
                    skipButton.forceLayout()
                    skipButton.requestFocus()
                } else {
                    skipButton.hide()
                }
                LogD.e(tag, "onAdSkippableStateChange")
            }

            /**
             * PLAYING or LOADED goes to showError, which reports only when PLAYING, so an
             * exception while LOADED is silent. LOADING cancels the load timeout and reports a
             * loading error, which also calls stop. NOT_LOADED is ignored.
             */
            override fun onException() {
                LogD.e(tag, "onException")
                if (stateVpaidPlayer == StateVpaid.PLAYING || stateVpaidPlayer == StateVpaid.LOADED) {
                    showError(yandexVpaidPrerollInterface, "exception")
                } else if (stateVpaidPlayer == StateVpaid.LOADING) { // нет рекламы фиксируется тут, если сразу неудачная загрузка плеера
                    yandexVpaidPlayer.removeTimeout()
                    LogD.e(tag, "onLoadError with Exception")
                    noAdError(yandexVpaidPrerollInterface,"Error loading while Exception (Maybe noAd)")
                }
            }

            /**
             * Only the first cached event while LOADING counts; repeats and late events after stop
             * are dropped, so onReceived fires at most once per load.
             */
            override fun onAdCached() {
                if (stateVpaidPlayer == StateVpaid.LOADING) {
                    stateVpaidPlayer = StateVpaid.LOADED
                    yandexVpaidPlayer.removeTimeout()

                    yandexVpaidPrerollInterface.onReceived(isTarget, blockName, blockOwner)
                }
            }
        }
    }

    /**
     * Reports a loading failure, with null replaced by "unknown error", and then calls stop, which
     * resets the state to NOT_LOADED.
     */
    private fun noAdError(yandexVpaidPrerollInterface: YandexVpaidPrerollInterface, error: String?) {
        yandexVpaidPrerollInterface.onLoadingError(
            error ?: "unknown error",
            blockName,
            blockOwner,
            blockId
        )
        stop()
    }

    /**
     * Errors are forwarded only while PLAYING; in any other state they are logged by the caller's
     * event handler and then dropped.
     */
    private fun showError(yandexVpaidPrerollInterface: YandexVpaidPrerollInterface, error: String?) {
        if (stateVpaidPlayer == StateVpaid.PLAYING) {
            yandexVpaidPrerollInterface.onShowError(
                error ?: "unknown error",
                blockName,
                blockOwner,
                blockId,
                adsData
            )
        }
    }

    /**
     * Only hides the container and pauses the player; the state stays PLAYING, so isPlaying stays
     * true while paused.
     */
    fun pause() {
        yandexVpaidPlayer.pause()
        adContainer.hide()
    }

    fun resume() {
        showAds(true)
    }

    fun show() {
        showAds(false)
    }

    /**
     * launchWhenResumed delays the body until the activity is resumed. It sets PLAYING without
     * checking that an ad was cached, and resume differs from show only in the final player call.
     */
    private fun showAds(isResumed: Boolean) {
        activity.lifecycleScope.launchWhenResumed {
            with(adContainer) {
                bringToFront()
                show()
            }
            if (adTitle.isNotEmpty()) {
                textViewAdTitle.text = adTitle
                textViewAdTitle.show()
                textViewAdTitle.bringToFront()
            }

            // These are null until the container has been added to vpaidView by load.
            if (adContainer.layoutParams != null) {
                adContainer.layoutParams.width = MATCH_PARENT
                adContainer.layoutParams.height = MATCH_PARENT
            }
            stateVpaidPlayer = StateVpaid.PLAYING

            if (isResumed) {
                yandexVpaidPlayer.resume()
            } else {
                yandexVpaidPlayer.show()
            }
        }
    }

    /**
     * The title and the remove-ads button appear 5000 ms later on the main looper, and stop
     * cancels the reveal if it has not run yet.
     */
    fun showButtonDisableAds() {
        visibilityHandler.postDelayed({
            textViewAdTitle.show()
            buttonRemoveAds.show()
        }, 5000)
        buttonRemoveAds.bringToFront()
    }

    /**
     * Resets the state first so callbacks fired while the player stops are treated as NOT_LOADED.
     */
    fun stop() {
        LogD.e(tag, "call method stop")
        stateVpaidPlayer = StateVpaid.NOT_LOADED
        visibilityHandler.removeCallbacksAndMessages(null)
        buttonRemoveAds.hide()
        adContainer.hide()
        textViewAdTitle.hide()
        yandexVpaidPlayer.stop()
    }

    /**
     * Affects only the current WebView; the next load builds a new one.
     */
    fun removeInterface() {
        yandexVpaidPlayer.removeJavascriptInterface("Android")
    }

    fun setOnClickListener(onClickListener: View.OnClickListener) {
        buttonRemoveAds.setOnClickListener(onClickListener)
    }

    fun getBlockName(): String {
        return blockName
    }

    fun getBlockOwner(): String? {
        return blockOwner
    }

    fun isLoaded(): Boolean {
        return stateVpaidPlayer == StateVpaid.LOADED
    }

    fun isLoading(): Boolean {
        return stateVpaidPlayer == StateVpaid.LOADING
    }

    fun isPlaying(): Boolean {
        return stateVpaidPlayer == StateVpaid.PLAYING
    }

    /**
     * Ordered as the player moves through them: load sets LOADING, onAdCached sets LOADED, showAds
     * sets PLAYING, and stop or a non-loading onAdStopped returns to NOT_LOADED.
     */
    enum class StateVpaid {
        NOT_LOADED, LOADING, LOADED, PLAYING
    }

}
