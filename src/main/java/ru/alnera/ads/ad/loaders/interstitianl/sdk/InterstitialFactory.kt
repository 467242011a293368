/*
 * Chooses the interstitial implementation for a block from its typeSdk value. Each of the four
 * TypeSdk.Interstitial cases gets its own class, built from the same activity and block. Any other
 * value yields null, which InterstitialManager keeps as a null interstitialAd, so loading and
 * listener calls then do nothing.
 */
package ru.alnera.ads.ad.loaders.interstitianl.sdk

import androidx.appcompat.app.AppCompatActivity
import ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base.BaseAdInterstitial
import ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.child.ApplovinAdInterstitial
import ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.child.GoogleAdInterstitial
import ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.child.MyTargetAdInterstitial
import ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.child.YandexAdInterstitial
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.utils.TypeSdk

/**
 * A factory that creates a specific SDK implementation
 * @see BaseAdInterstitial - basic interface
 */
internal object InterstitialFactory {

    /**
     * Builds a new instance on every call; for example, a block whose typeSdk is
     * TypeSdk.Interstitial.Yandex gets a YandexAdInterstitial, and a non-interstitial typeSdk gets
     * null.
     */
    fun build(
        appCompatActivity: AppCompatActivity,
        fullScreenBlock: FullScreenBlock,
    ): BaseAdInterstitial? {
        // Matching uses fullScreenBlock.typeSdk alone; the other block fields reach the chosen
        // class only through its constructor.
        return when (fullScreenBlock.typeSdk) {
            TypeSdk.Interstitial.Google -> {
                GoogleAdInterstitial(
                    appCompatActivity = appCompatActivity,
                    fullScreenBlock = fullScreenBlock,
                )
            }
            TypeSdk.Interstitial.Yandex -> {
                YandexAdInterstitial(
                    appCompatActivity = appCompatActivity,
                    fullScreenBlock = fullScreenBlock,
                )
            }
            TypeSdk.Interstitial.MyTarget -> {
                MyTargetAdInterstitial(
                    appCompatActivity = appCompatActivity,
                    fullScreenBlock = fullScreenBlock,
                )
            }
            TypeSdk.Interstitial.Applovin -> {
                ApplovinAdInterstitial(
                    appCompatActivity = appCompatActivity,
                    fullScreenBlock = fullScreenBlock,
                )
            }
            else -> null
        }
    }
}
