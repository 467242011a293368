/*
 * Loads a third-party SDK interstitial and reports the result through the AdLoader listener. An
 * InterstitialManager built with the loader picks the SDK implementation. startLoading starts it
 * and registers this loader as the callback target, and the result then arrives through
 * onInterstitialLoaded or onInterstitialFailure. Each outcome reports to adLoaderListener, stops
 * the loading timer and clears the listener, so only one result is delivered.
 */
package ru.alnera.ads.ad.loaders.interstitianl

import androidx.appcompat.app.AppCompatActivity
import ru.alnera.ads.ad.loaders.base.AdLoader
import ru.alnera.ads.ad.loaders.base.AdLoaderListener
import ru.alnera.ads.ad.loaders.interstitianl.sdk.InterstitialManager
import ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base.InterstitialLoaderListener
import ru.alnera.ads.ad.players.interstitial.InterstitialAdPlayer
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.enums.FailureType
import ru.alnera.ads.utils.AdsLogger

/**
 * A class that implements loading advertising banners in the style of interstitials. <br><br>
 * The entire process of loading an advertising block is controlled
 * using the interface - [AdLoaderListener].
 */
internal class InterstitialLoader(
    appCompatActivity: AppCompatActivity,
    dataSlot: DataSlot,
    adIndex: Int,
    fullScreenBlock: FullScreenBlock,
    private val blockPalace: BlockPalace?,
) : AdLoader<InterstitialAdPlayer>(
    fullScreenBlock,
    dataSlot,
    adIndex,
), InterstitialLoaderListener {

    /**
     * Created with the loader, so the SDK object exists before startLoading and is reused by
     * onInterstitialLoaded to build the player.
     */
    private val interstitialManager = InterstitialManager(
        appCompatActivity = appCompatActivity,
        fullScreenBlock = fullScreenBlock,
    )

    override fun startLoading() {
        AdsLogger.e("ads_interstitial_loader", "Start loading: ${AdsLogger.adsDataLog(fullScreenBlock)}")

        interstitialManager.run {
            loadInterstitial()
            // Registers this loader on the SDK object; if the block's typeSdk has no SDK object,
            // nothing is registered and neither callback runs from here.
            setInterstitialListener(this@InterstitialLoader)
        }

        onLoadingStarted(null)
    }

    override fun onInterstitialLoaded() {
        // Wraps the manager's loaded SDK object in an InterstitialAdPlayer and passes it on with
        // the unchanged block.
        adLoaderListener?.onLoaded(
            baseAdPlayer = InterstitialAdPlayer(
                interstitialAd = interstitialManager.interstitialAd!!,
                dataSlot = dataSlot,
                adIndex = adIndex,
                fullScreenBlock = fullScreenBlock,
                isValvoro = isValvoro,
                valvoroParamsData = valvoroParamsData,
            ),
            fullScreenBlock = fullScreenBlock,
            adIndex = adIndex,
            isValvoro = isValvoro,
            valvoroParamsData = valvoroParamsData,
            dataSlot = dataSlot,
            blockPalace = blockPalace,
        )

        killLoadingTimer()
        adLoaderListener = null
    }

    override fun onInterstitialFailure(message: String) {
        adLoaderListener?.onFailure(
            causeTitle = "Loading error",
            cause = "Failure: $message",
            fullScreenBlock = fullScreenBlock,
            failureType = FailureType.NO_AD,
            adIndex = adIndex,
            isValvoro = isValvoro,
            dataSlot = dataSlot,
            blockPalace = blockPalace,
        )

        killLoadingTimer()
        adLoaderListener = null
    }

    /**
     * 30 * 1000L evaluates to 30000, the timeout value this loader supplies.
     */
    override fun getAdLoadingTimeout() = 30 * 1000L
}
