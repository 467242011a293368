/*
 * Wraps an ad SDK viewer so callers can suspend until an ad is prepared or finished. Both
 * constructors build the AdViewer from a copy of the caller's settings whose listeners first
 * complete the adPreparing and adEnd promises and record the ad duration, then forward each
 * callback to the caller's own listeners. prepareAd and playAd start the SDK call on the main
 * dispatcher and await the matching promise. Listener callbacks and cancel can also settle those
 * promises, so any of these sources may end a wait.
 */
package ru.welsavia.channelone.tv1player.ad

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.Promise
import ru.valvoro.ctc_android_adsdk.AdViewer
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastProcessingListener
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlayTrackingListener
import ru.valvoro.ctc_android_adsdk.view.AdViewListener
import ru.valvoro.interfaces.AdView
import ru.valvoro.models.Ad
import ru.valvoro.models.Creative

class AdViewerMiddleware : CoroutineScope {
    /**
     * Coroutines launched from this scope, such as the one in cancel, run on the main dispatcher.
     * The supervisor job keeps one failing child from cancelling the others.
     */
    private val job: CompletableJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Completed by endProcessingAd or prepareAd. Failed by an unwrap error, a prepareAd exception
     * or cancel.
     */
    val adPreparing = Promise<Unit>()
    /**
     * Completed by endPlayingAd, onClose, onSkip or playAd. Failed by an unwrap error, a playAd
     * exception or cancel.
     */
    val adEnd = Promise<Unit>()

    /**
     * Returns the value computed in endProcessingAd, which is 0.0 until an ad has been processed.
     */
    val adDurationSec: Double
        get() = duration

    val adView: AdViewer
    private var duration: Double = 0.0

    constructor(
        adSettings: ComplexSettings,
        url: String = "",
        adDelegate: AdViewListener? = null
    ) {
        // The SDK gets only the wrapped settings and listener, so every SDK event passes through
        // this class before reaching the caller.
        adView = AdViewer(wrapComplexSettings(adSettings), url, wrapAdViewListener(adDelegate))
    }

    constructor(
        adSettings: ComplexSettings,
        pageId: String,
        categoryId: String?,
        params: Map<String, String>,
        adBreakTypesFilter: List<String> = emptyList(),
        adDelegate: AdViewListener? = null
    ) {
        adView = AdViewer(
            wrapComplexSettings(adSettings),
            pageId,
            categoryId,
            params,
            adBreakTypesFilter,
            wrapAdViewListener(adDelegate)
        )
    }

    /**
     * Forwards each callback unchanged. When adDelegate is null, the callbacks are dropped.
     */
    private fun wrapAdViewListener(adDelegate: AdViewListener?): AdViewListener {
        return object : AdViewListener {
            override fun onAdError(view: AdView) {
                adDelegate?.onAdError(view)
            }

            override fun onAdFinished(view: AdView) {
                adDelegate?.onAdFinished(view)
            }

            override fun onAdStart(view: AdView) {
                adDelegate?.onAdStart(view)
            }
        }
    }

    private fun wrapComplexSettings(complexSettings: ComplexSettings): ComplexSettings {
        val vastProcessingListener = object : VastProcessingListener {
            override fun endPlayingAd(ad: Ad.InLine, vastSessionId: String) {
                adEnd.emmit(Unit)
                complexSettings.vastProcessingListener?.endPlayingAd(ad, vastSessionId)
            }

            override fun endProcessingAd(ad: Ad.InLine, vastSessionId: String) {
                adPreparing.emmit(Unit)
                // Reset first so that processing a later ad does not add to the previous total.
                duration = 0.0
                ad.creatives.forEach {
                    if (it is Creative.Linear) {
                        // Only linear creatives count. For example, linear durations of 15 and 10
                        // give 25000.0.
                        duration += it.duration * 1_000
                    }
                }
                complexSettings.vastProcessingListener?.endProcessingAd(ad, vastSessionId)
            }

            override fun gotErrorWhileUnwrap(ad: Ad.Wrapper, error: Throwable, vastSessionId: String) {
                // Fails both promises so that a caller waiting in prepareAd or in playAd resumes
                // with the error.
                adPreparing.emmitThrow(error)
                adEnd.emmitThrow(error)
                complexSettings.vastProcessingListener?.gotErrorWhileUnwrap(ad, error, vastSessionId)
            }

            override fun gotNoBannerWhileUnwrap(ad: Ad.Wrapper, vastSessionId: String) {
                complexSettings.vastProcessingListener?.gotNoBannerWhileUnwrap(ad, vastSessionId)
            }

            override fun gotWrapperAd(ad: Ad.Wrapper, vastSessionId: String) {
                complexSettings.vastProcessingListener?.gotWrapperAd(ad, vastSessionId)
            }

            override fun startPlayingAd(ad: Ad.InLine, vastSessionId: String) {
                complexSettings.vastProcessingListener?.startPlayingAd(ad, vastSessionId)
            }
        }

        val vastTrackingListener = object : VastViewOverlayTrackingListener {
            override fun goTo() {
                complexSettings.vastTrackingListener?.goTo()
            }

            override fun onBuffering(isBuffered: Boolean) {
                complexSettings.vastTrackingListener?.onBuffering(isBuffered)
            }

            override fun onClose() {
                // Closing or skipping the overlay is treated as the end of the ad, the same as
                // endPlayingAd.
                adEnd.emmit(Unit)
                complexSettings.vastTrackingListener?.onClose()
            }

            override fun onPlay() {
                complexSettings.vastTrackingListener?.onPlay()
            }

            override fun onSkip() {
                adEnd.emmit(Unit)
                complexSettings.vastTrackingListener?.onSkip()
            }

            override fun onTimeUpdate(durationSec: Int) {
                complexSettings.vastTrackingListener?.onTimeUpdate(durationSec)
            }

        }


        // Only the two listeners are replaced. Every other setting is passed through from the
        // caller's object.
        return ComplexSettings(
            inlineView = complexSettings.inlineView,
            activityContext = complexSettings.activityContext,
            vastProcessingListener = vastProcessingListener,
            vastTrackingListener = vastTrackingListener,
            showUrlHandler = complexSettings.showUrlHandler,
            isTvPlayer = complexSettings.isTvPlayer,
            vastViewOverlayProducer = complexSettings.vastViewOverlayProducer
        )
    }

    suspend fun playAd() {
        coroutineScope {
            // The launched block settles adEnd once the SDK call returns or throws. coroutineScope
            // does not return until this child is done.
            launch(Dispatchers.Main) {
                try {
                    adView.playAd().await()
                } catch (e: Exception) {
                    adEnd.emmitThrow(e)
                }
                adEnd.emmit(Unit)
            }
        }
        // Waits after the scope has closed, so adEnd may already have been settled by the launched
        // block or by a listener.
        adEnd.await()
    }

    suspend fun prepareAd() {
        coroutineScope {
            launch(Dispatchers.Main) {
                try {
                    adView.prepareAd().await()
                } catch (e: Exception) {
                    adPreparing.emmitThrow(e)
                }
                adPreparing.emmit(Unit)
            }
            // Unlike playAd, the wait happens inside the scope while the launched child may still
            // be running.
            adPreparing.await()
        }
    }

    /**
     * Not suspending. It fails both promises first, so waiting callers resume before the viewer is
     * stopped on the main thread. Exceptions from adView.cancel are logged, not rethrown.
     */
    fun cancel() {
        adEnd.emmitThrow(CancellationException())
        adPreparing.emmitThrow(CancellationException())
        launch(Dispatchers.Main) {
            try {
                adView.cancel()
            } catch (e: Exception) {
                Loggi.e("ADVIEW_CANCEL_ERROR", e)
            }
        }
    }
}
