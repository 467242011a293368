/*
 * Chooses and builds the loader for a block's SDK type, or returns null when none applies. Caching
 * must be allowed by the block or by the caller. The SDK type then picks one loader class, and the
 * result is cast to AdLoader<BaseAdPlayer>. Banner, Teletarget and Unknown types produce null, and
 * so does internal video without a factory.
 */
package ru.alnera.ads.ad.loaders.base

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ru.alnera.ads.ad.loaders.ima.ImaLoader
import ru.alnera.ads.ad.loaders.internalVideo.InternalVideoLoader
import ru.alnera.ads.ad.loaders.interstitianl.InterstitialLoader
import ru.alnera.ads.ad.loaders.rmp.RmpVastLoader
import ru.alnera.ads.ad.loaders.yandex.YandexLoader
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.api.domain.internalVideoContract.InternalVideoFactory
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.utils.TypeSdk

internal object AdLoaderFactory {
    /**
     * The casts check only against AdLoader because type arguments are erased, so the BaseAdPlayer
     * argument itself is never checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    fun build(
        appCompatActivity: AppCompatActivity,
        dataSlot: DataSlot,
        adIndex: Int,
        fullScreenBlock: FullScreenBlock,
        language: String,
        appName: String,
        enableCache: Boolean = true,
        blockPalace: BlockPalace?,
        maxPrerollLengthMs: Long?,
        disableButtonListener: View.OnClickListener?,
        internalVideoFactory: InternalVideoFactory?,
    ): AdLoader<BaseAdPlayer>? {
        // Returns null only when both flags are false; for example, a block with enableCache false
        // and the caller's default true still gets a loader.
        if (!fullScreenBlock.enableCache && !enableCache) return null
        // Because this when is the return expression and has no else branch, it must cover every
        // TypeSdk case, so a new type will not compile until it is placed in a branch.
        return when (fullScreenBlock.typeSdk) {
            TypeSdk.Instream.Vpaid,
            TypeSdk.Instream.YandexValvoro,
            TypeSdk.Instream.YandexValvoroTv,
            TypeSdk.Instream.VpaidTv,
            -> {
                // All VPAID and Valvoro instream types share the RMP VAST loader, which alone
                // receives the language, the app name and the disable button listener.
                RmpVastLoader(
                    appCompatActivity,
                    dataSlot,
                    adIndex,
                    fullScreenBlock,
                    blockPalace,
                    maxPrerollLengthMs,
                    language,
                    appName,
                    disableButtonListener,
                ) as? AdLoader<BaseAdPlayer>
            }

            TypeSdk.Instream.Yandex,
            TypeSdk.Instream.YandexTv,
            -> {
                YandexLoader(
                    appCompatActivity,
                    dataSlot,
                    adIndex,
                    fullScreenBlock,
                    blockPalace,
                    maxPrerollLengthMs
                ) as? AdLoader<BaseAdPlayer>
            }

            TypeSdk.Instream.Ima,
            TypeSdk.Instream.ImaTv,
            -> {
                // ImaLoader takes its arguments in a different order: fullScreenBlock comes before
                // adIndex, and language and appName sit among them.
                ImaLoader(
                    appCompatActivity,
                    dataSlot,
                    fullScreenBlock,
                    language,
                    adIndex,
                    appName,
                    blockPalace,
                    maxPrerollLengthMs
                ) as? AdLoader<BaseAdPlayer>
            }

            is TypeSdk.Interstitial -> {
                // Matches any Interstitial subtype and passes no maximum preroll length.
                InterstitialLoader(appCompatActivity, dataSlot, adIndex, fullScreenBlock, blockPalace) as? AdLoader<BaseAdPlayer>
            }

            TypeSdk.Instream.InternalVideo -> {
                // Without a factory, internal video cannot be built, so the whole build returns
                // null instead of a loader.
                if (internalVideoFactory == null) return null
                InternalVideoLoader(dataSlot, adIndex, fullScreenBlock, blockPalace, internalVideoFactory) as AdLoader<BaseAdPlayer>
            }

            is TypeSdk.Banner,
            TypeSdk.Teletarget,
            TypeSdk.Unknown,
            -> {
                // These types get no full-screen loader, so callers see null, just as when caching
                // is disallowed.
                null
            }
        }
    }
}
