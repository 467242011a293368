/*
 * Receives calls from the player page through methods exposed to WebView JavaScript and forwards
 * each one to RmpBridgeCallback. Every exposed method goes through post, which logs the call with
 * blockId on the calling thread and then queues the callback on the main looper, so hooks run on
 * the main thread in posting order. Raw page values are normalised on the way: ad numbers of zero
 * or below become null, an empty media url becomes null, and error arguments become a
 * ParsedAdError via AdErrorParser. Several JS names have overloads that differ only in argument
 * count, so pages that send fewer values still reach a callback.
 */
package com.ralvofen.rmpvast.internal.web.bridge

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import com.ralvofen.rmpvast.internal.utils.RmpLogger
import com.ralvofen.rmpvast.model.RmpQuartile

/** Имя JS-интерфейса моста. */
const val RMP_JS_INTERFACE_NAME = "Android"

/**
 * JS-мост, методы которого вызывает страница плеера.
 * Каждый вызов логируется и передаётся в [callback] на main-потоке.
 */
internal class RmpJsBridge(
    private val callback: RmpBridgeCallback,
    private val blockId: String,
) {
    /**
     * Bound to the main looper because WebView calls JavascriptInterface methods on its own
     * background thread, not the UI thread.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    /**
     * Logs immediately on the calling thread but runs action later on the main thread, so the log
     * line always precedes the callback and the JS call returns without waiting for it.
     */
    private fun post(call: String, action: () -> kotlin.Unit) {
        RmpLogger.d("block $blockId: bridge $call")
        uiHandler.post { action() }
    }

    // ── Жизненный цикл VAST-слота ──

    @JavascriptInterface
    fun AdTagStartLoading() = post("AdTagStartLoading") {
        callback.onAdTagStartLoading()
    }

    @JavascriptInterface
    fun AdCreativeVastLoaded(adsIsNoBanner: Boolean) = post("AdCreativeVastLoaded(adsIsNoBanner=$adsIsNoBanner)") {
        callback.onVastLoaded(adsIsNoBanner)
    }

    // Пустой url означает запуск на страничке; в колбэк уходит null.
    @JavascriptInterface
    fun AdLoaded(url: String) {
        // The substitute label only shapes the log line, so an empty url is never logged as a
        // blank.
        val target = if (url.isEmpty()) "запуск на страничке" else url
        post("AdLoaded(url=$target)") {
            // ifEmpty maps only "" to null; a whitespace-only url still passes through unchanged.
            callback.onMediaResolved(url.ifEmpty { null })
        }
    }

    /**
     * Current nine-argument form; WebView picks among same-named overloads by argument count, and
     * only this one forwards erid and duration.
     */
    @JavascriptInterface
    fun AdCreativeLoaded(
        adCreativeSrcUrl: String,
        adCreativeType: String,
        adCreativeBannerId: String,
        adIsNoBanner: Boolean,
        adIsPod: Boolean,
        adPodLength: Int,
        adIsLast: Boolean,
        erid: String,
        creativeDurationMsec: Int,

    ) = post("AdCreativeLoaded(" +
        "srcUrl=$adCreativeSrcUrl, " +
        "type=$adCreativeType, " +
        "bannerId=$adCreativeBannerId, " +
        "isNoBanner=$adIsNoBanner, " +
        "isPod=$adIsPod, " +
        "podLength=$adPodLength, " +
        "isLast=$adIsLast, " +
        "erid=$erid, " +
        "durationMsec=$creativeDurationMsec" +
        ")") {
        callback.onCreativeLoaded(
            adCreativeSrcUrl,
            adCreativeType,
            adCreativeBannerId,
            adIsNoBanner,
            adIsPod,
            adPodLength,
            adIsLast,
            erid,
            creativeDurationMsec,
        )
    } 
    // Устаревшая форма без erid и длительности.
    @JavascriptInterface
    @Deprecated(
        message = "Страничка v2, используйте AdCreativeLoaded с erid и creativeDurationMsec",
    )
    /**
     * Seven-argument form; it reaches the deprecated callback overload, so receivers get no erid
     * or duration from pages that call it.
     */
    fun AdCreativeLoaded(
        adCreativeSrcUrl: String,
        adCreativeType: String,
        adCreativeBannerId: String,
        adIsNoBanner: Boolean,
        adIsPod: Boolean,
        adPodLength: Int,
        adIsLast: Boolean,
    ) = post("AdCreativeLoaded v2(" +
        "srcUrl=$adCreativeSrcUrl, type=$adCreativeType, " +
        "bannerId=$adCreativeBannerId, isNoBanner=$adIsNoBanner, " +
        "isPod=$adIsPod, podLength=$adPodLength, isLast=$adIsLast" +
        ")"
    ) {
        callback.onCreativeLoaded(
                adCreativeSrcUrl, adCreativeType, adCreativeBannerId,
                adIsNoBanner, adIsPod, adPodLength, adIsLast
            )
    }

    @JavascriptInterface
    fun AdStarted(ad_number: Int) = post("AdStarted(ad_number=$ad_number)") {
        // Zero or negative numbers reach the callback as null: AdStarted(0) gives
        // onAdStarted(null), while AdStarted(2) gives onAdStarted(2).
        callback.onAdStarted(adNumberOrNull(ad_number))
    }

    @JavascriptInterface
    fun AdPaused() = post("AdPaused") {
        callback.onAdPaused()
    }

    @JavascriptInterface
    fun AdResumed() = post("AdResumed") {
        callback.onAdResumed()
    }

    @JavascriptInterface
    fun AdFirstQuartile(ad_number: Int) = post("AdFirstQuartile(ad_number=$ad_number)") {
        // The quartile methods differ only in the RmpQuartile constant they pass; the ad number is
        // normalised the same way.
        callback.onQuartile(RmpQuartile.FIRST, adNumberOrNull(ad_number))
    }

    @JavascriptInterface
    fun AdMidpoint(ad_number: Int) = post("AdMidpoint(ad_number=$ad_number)") {
        callback.onQuartile(RmpQuartile.MID, adNumberOrNull(ad_number))
    }

    @JavascriptInterface
    fun AdThirdQuartile(ad_number: Int) = post("AdThirdQuartile(ad_number=$ad_number)") {
        callback.onQuartile(RmpQuartile.THIRD, adNumberOrNull(ad_number))
    }

    @JavascriptInterface
    fun AdComplete(ad_number: Int) = post("AdComplete(ad_number=$ad_number)") {
        callback.onAdCompleted(adNumberOrNull(ad_number))
    }

    @JavascriptInterface
    fun AdSkipped(ad_number: Int) = post("AdSkipped(ad_number=$ad_number)") {
        callback.onAdSkipped(adNumberOrNull(ad_number))
    }

    @JavascriptInterface
    fun AdSkippableStateChanged(skippable: Boolean) = post("AdSkippableStateChanged(skippable=$skippable)") {
        callback.onSkippableStateChanged(skippable)
    }

    // Клик по рекламе в трёх формах: без аргументов, с url и с url и номером рекламы.
    @JavascriptInterface
    fun AdClick() = post("AdClick") {
        callback.onAdClicked(null, null)
    }

    @JavascriptInterface
    fun AdClick(url: String) = post("AdClick(url=$url)") {
        callback.onAdClicked(url, null)
    }

    @JavascriptInterface
    fun AdClick(url: String, ad_number: Int) = post("AdClick(url=$url, ad_number=$ad_number)") {
        // Only this form carries an ad number; the other two forms always pass null for it.
        callback.onAdClicked(url, adNumberOrNull(ad_number))
    }

    // Тап на «Отключить рекламу».
    @JavascriptInterface
    fun AdDisable() = post("AdDisable") {
        callback.onDisableAdsClicked()
    }

    @JavascriptInterface
    fun AdClosed() = post("AdClosed") {
        callback.onAdClosed()
    }

    @JavascriptInterface
    fun AdDestroyed(ad_is_last: Boolean) = post("AdDestroyed(ad_is_last=$ad_is_last)") {
        // ad_is_last is forwarded as sent; the default of true used by the short AdError forms
        // does not apply here.
        callback.onAdDestroyed(ad_is_last)
    }

    // В колбэк передаются только проваленные трекинг-запросы.
    @JavascriptInterface
    fun AdTracking(
        trackingUrl: String,
        httpStatus: Int,
        message: String,
        state: String,
    ) = post("AdTracking(trackingUrl=$trackingUrl, httpStatus=$httpStatus, message=$message, state=$state)") {
        // Exact, case-sensitive match: "Failed" or any other state is only logged, and message is
        // never forwarded.
        if (state == TRACKING_FAILED_STATE) {
            callback.onTrackingFailed(trackingUrl, httpStatus)
        }
    }

    // Формы AdError различаются числом аргументов; недостающие значения считаются null.
    // Без номера рекламы ошибка считается последней.
    @JavascriptInterface
    fun AdError(code: String) = post("AdError(code=$code)") {
        // Only the code is known, so the parser sees a null type and isNoBanner and the cause is
        // always UNKNOWN.
        callback.onAdError(parseError(code), adNumber = null, isLast = true)
    }

    @JavascriptInterface
    fun AdError(code: String, message: String, type: String) =
        post("AdError(code=$code, message=$message, type=$type)") {
            // The cause comes from type alone; for example, "AdLoadError" lowercases to
            // "adloaderror" and gives VAST_LOAD.
            callback.onAdError(parseError(code, message, type), adNumber = null, isLast = true)
        } 

    @JavascriptInterface
    fun AdError(code: String, message: String, type: String, isNoBanner: String) =
        post("AdError(code=$code, message=$message, type=$type, isNoBanner=$isNoBanner)") {
            // isNoBanner arrives as text and goes through toBoolean, which is true only for "true"
            // in any case, so "1" counts as false.
            callback.onAdError(parseError(code, message, type, isNoBanner), adNumber = null, isLast = true)
        } 

    @JavascriptInterface
    fun AdError(
        code: String,
        message: String,
        type: String,
        isNoBanner: String,
        ad_number: Int,
        ad_is_last: Boolean,
    ) = post(
        "AdError(code=$code, message=$message, type=$type, isNoBanner=$isNoBanner, " +
            "ad_number=$ad_number, ad_is_last=$ad_is_last)"
    ) {
        // Only this form reports a queue position; ad_is_last from the page replaces the true
        // assumed by the shorter forms.
        callback.onAdError(
            parseError(code, message, type, isNoBanner),
            adNumber = adNumberOrNull(ad_number),
            isLast = ad_is_last,
        )
    }

    /**
     * Shared by all AdError forms; the null defaults stand for values the page did not send, and
     * the text flag becomes Boolean? before parsing.
     */
    private fun parseError(
        code: String,
        message: String? = null,
        type: String? = null,
        isNoBanner: String? = null,
    ): ParsedAdError = AdErrorParser.parse(
        code = code,
        message = message,
        type = type,
        isNoBanner = isNoBanner?.toBoolean(),
    )

    // ad_number <= 0 означает отсутствие номера — отдаём null.
    private fun adNumberOrNull(adNumber: Int) = adNumber.takeIf { it > 0 }

    /**
     * AdTracking compares its state argument against this value.
     */
    private companion object {
        // Значение state, при котором трекинг-запрос считается проваленным.
        private const val TRACKING_FAILED_STATE = "failed"
    }
}
