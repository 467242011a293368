/*
 * Loads an internal video ad through InternalVideoFactory and reports the result to the AdLoader
 * listener. startLoading reports the start and asks the factory for a banner keyed by the block
 * placement name. In the callback, a null result becomes a NO_AD failure and a non-null one
 * becomes an InternalVideoPlayer passed to onLoaded. After either outcome the loading timer is
 * stopped and the listener is cleared, so the result is reported at most once.
 */
package ru.alnera.ads.ad.loaders.internalVideo

import ru.alnera.ads.ad.loaders.base.AdLoader
import ru.alnera.ads.ad.loaders.base.AdLoaderListener
import ru.alnera.ads.ad.players.InternalVideo.InternalVideoPlayer
import ru.alnera.ads.api.domain.internalVideoContract.InternalVideoFactory
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.enums.FailureType
import ru.alnera.ads.utils.AdsLogger

/**
 * A class that implements loading of advertising banners together with video. <br><br>
 * The entire process of loading an advertising block is controlled
 * using the interface - [AdLoaderListener].
 */
internal class InternalVideoLoader(
    dataSlot: DataSlot,
    adIndex: Int,
    fullScreenBlock: FullScreenBlock,
    private val blockPalace: BlockPalace?,
    private val internalVideoFactory: InternalVideoFactory,
) : AdLoader<InternalVideoPlayer>(
    fullScreenBlock,
    dataSlot,
    adIndex,
) {
    companion object {
        /**
         * Log tag shared by every log line of this loader.
         */
        private const val INTERNAL_VIDEO_LOADER_LOG = "ads_internal_loader"
    }
    override fun startLoading() {
        AdsLogger.d(INTERNAL_VIDEO_LOADER_LOG, "Запрошен InternalVideo ${hashCode()}")

        // Passes null to onLoadingStarted before the factory is called, so the start is reported
        // first even if the callback fires synchronously.
        onLoadingStarted(null)

        // Needed because inside the with and run blocks below, this means the factory and then the
        // listener; loader.x reaches this loader's own fields.
        val loader = this

        with(internalVideoFactory) {
            // A null blockPalace becomes an empty name; the lambda receives the loaded banner or
            // null.
            loadInfoVideoBanner(blockPalace?.name ?: "") {
                // If the listener was already cleared, the whole callback is skipped, including
                // the timer stop below.
                adLoaderListener?.run {
                    when (it) {
                        null -> {
                            AdsLogger.d(
                                INTERNAL_VIDEO_LOADER_LOG,
                                "Ошибка загрузки InternalVideo ${loader.hashCode()}",
                            )

                            onFailure(
                                "Loading error",
                                "no ad",
                                loader.fullScreenBlock,
                                FailureType.NO_AD,
                                loader.adIndex,
                                loader.isValvoro,
                                loader.valvoroParamsData,
                                loader.dataSlot,
                                blockPalace,
                            )
                        }

                        else -> {
                            // The block is copied with its id replaced by the received bannerId,
                            // so the player and onLoaded both see the banner actually served,
                            // while the original block stays unchanged.
                            val newFullScreenBlock = fullScreenBlock.copy(
                                id = it.bannerId,
                            )

                            AdsLogger.d(
                                INTERNAL_VIDEO_LOADER_LOG,
                                "Получен InternalVideo ${loader.hashCode()}",
                            )

                            onLoaded(
                                InternalVideoPlayer(
                                    dataSlot,
                                    adIndex,
                                    newFullScreenBlock,
                                    isValvoro,
                                    valvoroParamsData,
                                    it,
                                ),
                                newFullScreenBlock,
                                adIndex,
                                loader.isValvoro,
                                loader.valvoroParamsData,
                                loader.dataSlot,
                                blockPalace,
                            )
                        }
                    }

                    // Runs for both outcomes; clearing the listener turns any repeat callback into
                    // a no-op through the safe call above.
                    loader.killLoadingTimer()
                    loader.adLoaderListener = null
                }
            }
        }
    }
}
