/*
 * Wraps an Appnext interstitial behind the base manager's hooks and tracks its life in
 * answerInterstitial. initInterstitial must run before loadInterstitial, because loading passes
 * the lateinit callback fields to the new Interstitial and would throw if they were unset. A load
 * starts only from Notloaded and moves to Loading; the SDK callbacks then set Loaded, or reset to
 * Notloaded on error or close. Each SDK event is forwarded to interstitialInterface when one is
 * set.
 */
package alnera.ru.ctv.StandaloneAds.Interstitial.managers

import androidx.appcompat.app.AppCompatActivity

import com.appnext.ads.interstitial.Interstitial
import com.appnext.ads.interstitial.InterstitialConfig
import com.appnext.core.callbacks.OnAdClicked
import com.appnext.core.callbacks.OnAdClosed
import com.appnext.core.callbacks.OnAdError
import com.appnext.core.callbacks.OnAdLoaded
import com.appnext.core.callbacks.OnAdOpened

import alnera.ru.ctv.StandaloneAds.Interstitial.enums.AnswerInterstitial
import alnera.ru.ctv.StandaloneAds.Interstitial.managers.parent.BaseInterstitialManager

class AppnextManager(activity: AppCompatActivity?) : BaseInterstitialManager(activity) {

    private lateinit var onAdLoaded: OnAdLoaded
    private lateinit var onAdError: OnAdError
    private lateinit var onAdClosed: OnAdClosed
    private lateinit var onAdClicked: OnAdClicked
    private lateinit var onAdOpened: OnAdOpened

    var interstitial: Interstitial ?= null

    override fun initInterstitial() {
        // The banner id and creative type from the SDK are ignored; only the fact of loading is
        // passed on.
        onAdLoaded = OnAdLoaded { bannerId, adCreativeType ->
            onAdLoaded()
        }
        onAdError = OnAdError {
            onAdError()
        }
        onAdClosed = OnAdClosed {
            onAdClosed()
        }
        onAdClicked = OnAdClicked {
            onAdClicked()
        }
        onAdOpened = OnAdOpened {
            onAdOpened()
        }
    }

    override fun showInterstitial() {
        // Does nothing if loadInterstitial has not yet created an ad object.
        interstitial?.showAd()
    }

    override fun loadInterstitial(code: String?) {
        // Skips the call while an ad is loading or loaded, so an existing ad is never replaced
        // mid-flight.
        if (answerInterstitial == AnswerInterstitial.Notloaded) {
            interstitial = Interstitial(activity, code, InterstitialConfig().apply {
                backButtonCanClose = true
                mute = true
                creativeType = "managed"
                orientation = "automatic"
            }).apply {
                setOnAdClickedCallback(onAdClicked)
                setOnAdClosedCallback(onAdClosed)
                setOnAdErrorCallback(onAdError)
                setOnAdLoadedCallback(onAdLoaded)
                setOnAdOpenedCallback(onAdOpened)
            }
            // Setting Loading before loadAd blocks a second load meanwhile, and keeps an immediate
            // Loaded callback from being overwritten.
            answerInterstitial = AnswerInterstitial.Loading
            interstitialInterface?.onInterstitialRequest()
            interstitial?.let {
                it.loadAd()
            }
        }
    }

    private fun onAdLoaded() {
        interstitialInterface?.onInterstitialLoader(AnswerInterstitial.Loaded)
        answerInterstitial = AnswerInterstitial.Loaded
    }

    private fun onAdClosed() {
        // A post-roll close goes back instead of resuming playback; either way the state resets so
        // the next load can start.
        if (interstitialInterface?.isPostRollAds() == true) {
            interstitialInterface?.callBackPressed()
        } else {
            interstitialInterface?.resumePlayingAfterInterstitial()
            interstitialInterface?.onInterstitialClosed()
        }
        answerInterstitial = AnswerInterstitial.Notloaded
    }

    private fun onAdOpened() {
        interstitialInterface?.onInterstitialOpened()
    }

    private fun onAdClicked() {
        interstitialInterface?.onInterstitialClicked()
    }

    private fun onAdError() {
        interstitialInterface?.onInterstitialLoader(AnswerInterstitial.Notloaded)
        // Resetting here lets the guard in loadInterstitial allow a retry after a failed load.
        answerInterstitial = AnswerInterstitial.Notloaded
    }
}
