/*
 * Bridges events from a VPAID ad page running in a WebView to a VPaidTrackingCallback. The page
 * calls the @JavascriptInterface methods by name. Each method posts a lambda to a Handler bound to
 * the main Looper, and that lambda calls one callback method or, for a few events, only writes a
 * log line. All methods except AdLoaded return the Boolean from Handler.post, so the script learns
 * whether the event was queued, not whether the callback ran. Ad index arguments go through
 * takeIf, so values that are not positive reach the callback as null.
 */
package ru.alnera.ads.ad.players.vpaid.webview

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

import ru.alnera.ads.utils.AdsLogger

/**
 * To be reachable from the page, an instance has to be added to the WebView with
 * addJavascriptInterface. The callback is only ever invoked from inside posted lambdas on the main
 * thread.
 */
class VPaidTrackingInterface(
    private val vPaidCallback: VPaidTrackingCallback,
) {

    /**
     * WebView runs JavascriptInterface methods on a background thread, not the UI thread. Posting
     * through this main-looper handler moves every callback call to the main thread, in the order
     * the page sent the events.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Written by AdLoaded on the calling bridge thread, outside the posted lambda.
     */
    private var url: String? = null

    @JavascriptInterface
    fun AdLoaded(url: String) {
        this.url = url
        // Logs a fixed placeholder text when the url is empty. This log runs on the calling
        // thread, while the other methods log inside the posted lambda.
        AdsLogger.e(
            TAG,
            "AdLoaded ${url.ifEmpty { "запуск на страничке".toString() }}, hashCode: ${this.hashCode()}"
        )
        handler.post {
            // An empty url means the ad page itself finished loading. A non-empty url is reported
            // as a loaded ad, so AdLoaded("") leads to onAdWebViewLoaded() and AdLoaded("x") leads
            // to onAdLoaded("x").
            if (url.isEmpty()) {
                vPaidCallback.onAdWebViewLoaded()
            } else {
                vPaidCallback.onAdLoaded(url)
            }
        }
    }

    @JavascriptInterface
    fun AdTagStartLoading(): Boolean {
        // Only logs. Handler.post returns false when the main looper is quitting, and that result
        // is what the script receives.
        return handler.post {
            // Inside the lambda, this still refers to the interface instance, so the hash code
            // tells apart events from different bridge instances.
            AdsLogger.e(TAG, "AdTagStartLoading, hashCode: ${this.hashCode()}")
        }
    }

    @JavascriptInterface
    fun AdCreativeVastLoaded(adsIsNoBanner: Boolean): Boolean {
        return handler.post {
            AdsLogger.e(
                TAG,
                "AdCreativeVastLoaded adsIsNobanner: $adsIsNoBanner, hashCode: ${this.hashCode()}"
            )
            vPaidCallback.onCreativeVastLoaded(adsIsNoBanner)
        }
    }

    @JavascriptInterface
    fun AdCreativeLoaded(
        adCreativeSrcUrl: String,
        adCreativeType: String,
        adCreativeBannerId: String,
        adIsNoBanner: Boolean,
        adIsPod: Boolean,
        adPodLength: Int,
        adIsLast: Boolean
    ): Boolean {
        return handler.post {
            AdsLogger.e(
                TAG,
                "AdCreativeLoaded with params adIsPod: $adIsPod, " +
                        "adPodLength: $adPodLength, " +
                        "adIsLast: $adIsLast, " +
                        "hashCode: ${this.hashCode()}"
            )
            vPaidCallback.onAdCached(
                adCreativeSrcUrl,
                adCreativeType,
                adCreativeBannerId,
                adIsNoBanner,
                adIsPod,
                adPodLength,
                adIsLast
            )
        }
    }

    /**
     * Overload with two extra trailing arguments. It logs and forwards the same seven values as
     * the seven-argument version, so both overloads reach onAdCached in the same way.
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
        creativeDurationMsec: Int
    ): Boolean {
        return handler.post {
            AdsLogger.e(
                TAG,
                "AdCreativeLoaded with params adIsPod: $adIsPod, " +
                        "adPodLength: $adPodLength, " +
                        "adIsLast: $adIsLast, " +
                        "hashCode: ${this.hashCode()}"
            )
            vPaidCallback.onAdCached(
                adCreativeSrcUrl,
                adCreativeType,
                adCreativeBannerId,
                adIsNoBanner,
                adIsPod,
                adPodLength,
                adIsLast
            )
        }
    }

    @JavascriptInterface
    fun AdStarted(ad_number: Int): Boolean {
        return handler.post {
            AdsLogger.e(TAG, "AdStarted, hashCode: ${this.hashCode()}")
            vPaidCallback.onAdPodStarted()
        }
    }

    @JavascriptInterface
    fun AdPaused(): Boolean {
        return handler.post {
            AdsLogger.e(TAG, "AdPaused, hashCode: ${this.hashCode()}")
            vPaidCallback.onAdPaused()
        }
    }

    @JavascriptInterface
    fun AdResumed(): Boolean {
        return handler.post {
            AdsLogger.e(TAG, "AdResumed, hashCode: ${this.hashCode()}")
            vPaidCallback.onAdResumed()
        }
    }

    @JavascriptInterface
    fun AdSkippableStateChanged(skippable: Boolean): Boolean {
        return handler.post {
            AdsLogger.e(TAG, "AdSkippableStateChange: $skippable, hashCode: ${this.hashCode()}")
            vPaidCallback.onAdSkippableStateChange(skippable)
        }
    }

    @JavascriptInterface
    fun AdSkipped(ad_number: Int): Boolean {
        return handler.post {
            AdsLogger.e(TAG, "AdPodSkipped ad_number = $ad_number, hashCode: ${this.hashCode()}")
            // takeIf turns 0 or a negative index into null: ad_number 2 reaches onAdPodSkipped as
            // 2, and 0 reaches it as null. The complete, quartile, midpoint, click and error index
            // arguments follow the same rule.
            vPaidCallback.onAdPodSkipped(ad_number.takeIf { it > 0 })
        }
    }

    @JavascriptInterface
    fun AdComplete(ad_number: Int): Boolean {
        return handler.post {
            AdsLogger.e(
                TAG,
                "onAdPodComplete ad_number = $ad_number, hashCode: ${this.hashCode()}"
            )
            vPaidCallback.onAdPodComplete(ad_number.takeIf { it > 0 })
        }
    }

    @JavascriptInterface
    fun AdFirstQuartile(ad_number: Int): Boolean {
        return handler.post {
            AdsLogger.e(
                TAG,
                "AdPodVideoFirstQuartile ad_number = $ad_number, hashCode: ${this.hashCode()}"
            )
            vPaidCallback.onAdPodVideoFirstQuartile(ad_number.takeIf { it > 0 })
        }
    }

    @JavascriptInterface
    fun AdMidpoint(ad_number: Int): Boolean {
        return handler.post {
            AdsLogger.e(
                TAG,
                "AdPodVideoMidpoint ad_number = $ad_number, hashCode: ${this.hashCode()}"
            )
            vPaidCallback.onAdPodVideoMidpoint(ad_number.takeIf { it > 0 })
        }
    }

    @JavascriptInterface
    fun AdThirdQuartile(ad_number: Int): Boolean {
        return handler.post {
            AdsLogger.e(
                TAG,
                "AdPodVideoThirdQuartile ad_number = $ad_number, hashCode: ${this.hashCode()}"
            )
            vPaidCallback.onAdPodVideoThirdQuartile(ad_number.takeIf { it > 0 })
        }
    }

    @JavascriptInterface
    fun AdDestroyed(ad_is_last: Boolean): Boolean {
        return handler.post {
            // ad_is_last appears only in the log. Every destroy event, last or not, is reported as
            // onAdStopped.
            AdsLogger.e(TAG, "AdDestroyed, ad_is_last: $ad_is_last, hashCode: ${this.hashCode()}")
            vPaidCallback.onAdStopped()
        }
    }

    @JavascriptInterface
    fun AdError(code: String, message: String, type: String): Boolean {
        return handler.post {
            AdsLogger.e(
                TAG,
                "AdError code: $code " +
                        "message: $message " +
                        "type: $type, hashCode: ${this.hashCode()}"
            )
            // type is compared in lower case, so "AdShowError" and "adshowerror" both select the
            // show-error branch. In this overload, any type other than the three listed produces
            // only a log line and no callback.
            when (type.lowercase()) {
                "adshowerror", "adplayerror" -> {
                    vPaidCallback.onAdPodShowError(message = "msg: $message code: $code")
                }
                "adloaderror" -> {
                    vPaidCallback.onNoAdError(message = "msg: $message code: $code")
                }
                else -> {
                    AdsLogger.e(TAG, "Unknown type")
                }
            }
        }
    }

    @JavascriptInterface
    fun AdError(code: String, message: String, type: String, isNoBanner: String): Boolean {
        return handler.post {
            AdsLogger.e(
                TAG,
                "AdError code: $code " +
                        "message: $message " +
                        "type: $type " +
                        "isNoBanner: $isNoBanner"
            )
            // The raw isNoBanner string is passed on before the error is dispatched. Both calls
            // run in the same lambda, so the flag is already updated when the error method runs.
            vPaidCallback.isNoBannerUpdated(isNoBanner)
            when (type.lowercase()) {
                "adshowerror", "adplayerror" -> {
                    vPaidCallback.onAdPodShowError(message = "msg: $message code: $code")
                }
                "adloaderror" -> {
                    vPaidCallback.onNoAdError(message = "msg: $message code: $code")
                }
                else -> {
                    // Unlike the three-argument overload, an unrecognised type here is reported as
                    // a no-ad error instead of only being logged.
                    vPaidCallback.onNoAdError(message = "msg: $message code: $code")
                }
            }
        }
    }

    @JavascriptInterface
    fun AdError(code: String): Boolean {
        return handler.post {
            AdsLogger.e(
                TAG,
                "AdError code: $code"
            )
            // The page supplies no message, so a fixed text is sent. The code appears only in the
            // log.
            vPaidCallback.onNoAdError(message = "AdError(code: String)")
        }
    }

    @JavascriptInterface
    fun AdError(
        code: String,
        message: String,
        type: String,
        isNoBanner: String,
        ad_number: Int,
        ad_is_last: Boolean
    ): Boolean {
        return handler.post {
            AdsLogger.e(
                TAG,
                "AdError code: $code " +
                        "message: $message " +
                        "type: $type " +
                        "isNoBanner: $isNoBanner"
            )
            vPaidCallback.isNoBannerUpdated(isNobanner = isNoBanner)
            when (type.lowercase()) {
                "adshowerror", "adplayerror" -> {
                    // Show and play errors also carry the ad index, with values that are not
                    // positive passed as null.
                    vPaidCallback.onAdPodShowError(
                        message = "msg: $message code: $code",
                        adPodAdNumber = ad_number.takeIf { it > 0 }
                    )
                }
                "adloaderror" -> {
                    // Matches only the exact string "true", which is reported as no ad available.
                    // Any other value, such as "True" or "false", is treated as a loading failure
                    // and goes to onLoadingError.
                    when (isNoBanner) {
                        "true" -> {
                            vPaidCallback.onNoAdError(message = "msg: $message code: $code")
                        }
                        else -> {
                            vPaidCallback.onLoadingError(error = "Error code: $code message: $message")
                        }
                    }
                }
                else -> {
                    // Unrecognised types fall back to onNoAdError, as in the four-argument
                    // overload.
                    vPaidCallback.onNoAdError(message = "msg: $message code: $code")
                }
            }
        }
    }

    @JavascriptInterface
    fun AdClosed(): Boolean {
        // Only logs; a close event triggers no callback.
        return handler.post {
            AdsLogger.e(TAG, "AdClosed, hashCode: ${this.hashCode()}")
        }
    }

    @JavascriptInterface
    fun AdClick(): Boolean {
        return handler.post {
            AdsLogger.e(TAG, "AdClickThru, hashCode: ${this.hashCode()}")
            vPaidCallback.onAdClickThru()
        }
    }

    @JavascriptInterface
    fun AdClick(url: String): Boolean {
        // The url variants skip logging and pass the page's url straight to onAdClickThru.
        return handler.post {
            vPaidCallback.onAdClickThru(url)
        }
    }

    @JavascriptInterface
    fun AdClick(url: String, ad_number: Int): Boolean {
        return handler.post {
            // The click index follows the same rule: 0 or below becomes null.
            vPaidCallback.onAdClickThru(url, ad_number.takeIf { it > 0 })
        }
    }

    @JavascriptInterface
    fun AdDisable(): Boolean {
        return handler.post {
            AdsLogger.e(TAG, "AdDisable click, hashCode: ${this.hashCode()}")
            vPaidCallback.onClickDisableAds()
        }
    }

    @JavascriptInterface
    fun AdTracking(trackingUrl: String, httpStatus: Int, message: String, state: String): Boolean {
        return handler.post {
            // Logged under its own literal tag, not TAG, so tracking results can be filtered apart
            // from other events.
            AdsLogger.e(
                "vpaid_tracking",
                "AdTracking trackingUrl: $trackingUrl, httpStatus: $httpStatus, message: $message, state: $state"
            )
            // Only the state "failed" is forwarded, together with the url and HTTP status. Any
            // other state is logged and then dropped.
            when (state) {
                "failed" -> {
                    vPaidCallback.onAdTrackingFailed(trackingUrl, httpStatus)
                }
            }
        }
    }

    companion object {
        /**
         * Log tag for every event except AdTracking.
         */
        private const val TAG = "ads_vpaid_tracking"
    }

}
