/*
 * Common base for the per-network interstitial wrappers: it holds the activity and ad block, plus
 * a loader listener and a displaying listener that each subclass calls from its network callbacks.
 */
package ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base

import androidx.appcompat.app.AppCompatActivity
import ru.alnera.ads.models.adsdata.FullScreenBlock

internal abstract class BaseAdInterstitial(
    protected val appCompatActivity: AppCompatActivity,
    protected val fullScreenBlock: FullScreenBlock
) {

    internal var interstitialLoaderListener: InterstitialLoaderListener? = null
    internal var interstitialDisplayingListener: InterstitialDisplayingListener? = null

    abstract fun show()

    abstract fun load()
}
