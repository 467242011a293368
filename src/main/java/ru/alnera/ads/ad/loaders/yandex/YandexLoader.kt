/*
 * Requests an instream ad through the Yandex mobile ads SDK for a full-screen ad block and reports
 * the result to the inherited adLoaderListener. startLoading builds an InstreamAdRequest from the
 * block code and optional channel parameters and passes this loader as the load listener. The SDK
 * then answers through onInstreamAdLoaded or onInstreamAdFailedToLoad. A failed load and an
 * accepted ad both set valvoroParamsData.isNoBanner and report the creative-loaded event. Every
 * answer ends by killing the loading timer and clearing the listener.
 */
package ru.alnera.ads.ad.loaders.yandex

import androidx.appcompat.app.AppCompatActivity

import com.yandex.mobile.ads.instream.InstreamAd
import com.yandex.mobile.ads.instream.InstreamAdLoadListener
import com.yandex.mobile.ads.instream.InstreamAdLoader
import com.yandex.mobile.ads.instream.InstreamAdRequest
import com.yandex.mobile.ads.instream.InstreamAdRequestError

import ru.alnera.ads.ad.loaders.base.AdLoader
import ru.alnera.ads.ad.players.yandex.YandexAdPlayer
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.StatisticValues
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.enums.FailureType
import ru.alnera.ads.utils.AdsLogger

class YandexLoader(
    private val appCompatActivity: AppCompatActivity,
    dataSlot: DataSlot,
    adIndex: Int,
    fullScreenBlock: FullScreenBlock,
    private val blockPalace: BlockPalace?,
    private val maxPrerollLengthMs: Long?,
) : AdLoader<YandexAdPlayer>(fullScreenBlock, dataSlot, adIndex), InstreamAdLoadListener {

    /**
     * Holds the SDK loader created in startLoading; the callbacks here do not clear it.
     */
    private var adsLoader: InstreamAdLoader? = null

    override fun startLoading() {
        AdsLogger.e(TAG, "Start loading: ${AdsLogger.adsDataLog(fullScreenBlock)}")
        adsLoader = InstreamAdLoader(appCompatActivity).also { instreamAdLoader ->
            val conf = buildConfiguration(
                fullScreenBlock = fullScreenBlock,
                dataSlot = dataSlot,
                blockPalace = blockPalace
            )
            instreamAdLoader.loadAd(conf, this)
        }
        // No creative URL exists at this point, so the start is reported with null right after the
        // request is issued.
        onLoadingStarted(null)
    }

    override fun onInstreamAdFailedToLoad(error: InstreamAdRequestError) {
        val errorDescription = error.description

        // The flag must be set before the report, because the report reads it from
        // valvoroParamsData. It is "1" here for a failed load and "0" in onInstreamAdLoaded for an
        // accepted ad.
        valvoroParamsData.isNoBanner = "1"
        AdsReporter.reportAdCreativeVastLoaded(
            isValvoro = isValvoro, blockPalace = blockPalace,
            valvoroParamsData = valvoroParamsData, adsBlock = fullScreenBlock,
            dataSlot = dataSlot
        )
        // Any SDK load error is reported as NO_AD, with the SDK's description in the cause.
        adLoaderListener?.onFailure(
            causeTitle = "Loading error",
            cause = "Failure: $errorDescription",
            fullScreenBlock = fullScreenBlock,
            failureType = FailureType.NO_AD,
            adIndex = adIndex,
            isValvoro = isValvoro,
            valvoroParamsData = valvoroParamsData,
            dataSlot = dataSlot,
            blockPalace = blockPalace
        )
        killLoadingTimer()
        adLoaderListener = null
    }

    override fun onInstreamAdLoaded(instreamAd: InstreamAd) {
        // A zero limit blocks the ad entirely
        val checkDuration = maxPrerollLengthMs == null || maxPrerollLengthMs != 0L
        // Only the limit is checked, never the ad's length. A null limit or one of 15000 lets any
        // ad through, while 0 sends it to the blocked branch, where no creative-loaded report is
        // sent.
        if (checkDuration) {
            valvoroParamsData.isNoBanner = "0"
            AdsReporter.reportAdCreativeVastLoaded(
                isValvoro = isValvoro, blockPalace = blockPalace,
                valvoroParamsData = valvoroParamsData, adsBlock = fullScreenBlock,
                dataSlot = dataSlot
            )
            adLoaderListener?.onLoaded(
                YandexAdPlayer(
                    appCompatActivity,
                    dataSlot,
                    adIndex,
                    isValvoro,
                    instreamAd,
                    fullScreenBlock,
                    valvoroParamsData
                ),
                fullScreenBlock,
                adIndex,
                isValvoro,
                valvoroParamsData,
                dataSlot,
                blockPalace
            )
        } else {
            AdsLogger.e(TAG, "Провалена проверка параметра maxPrerollLengthMs")
            adLoaderListener?.onFailure(
                causeTitle = StatisticValues.BLOCKED,
                cause = "maxPrerollLengthMs error",
                fullScreenBlock = fullScreenBlock,
                failureType = FailureType.MAX_PREROLL_LENGTH,
                adIndex = adIndex,
                isValvoro = isValvoro,
                dataSlot = dataSlot,
                blockPalace = blockPalace
            )
        }
        // Runs after both branches, so later SDK callbacks find no listener to notify.
        killLoadingTimer()
        adLoaderListener = null
    }

    /**
     * Passes the block code to the builder. Channel parameters are set only when
     * YandexConfiguration.prepareChannelId returns non-null; otherwise the request carries no
     * extra parameters.
     */
    private fun buildConfiguration(
        fullScreenBlock: FullScreenBlock,
        dataSlot: DataSlot,
        blockPalace: BlockPalace?
    ): InstreamAdRequest {
        val builder = InstreamAdRequest.Builder(fullScreenBlock.code)
        YandexConfiguration.prepareChannelId(
            fullScreenBlock = fullScreenBlock,
            channelId = dataSlot.channelId,
            blockPalace = blockPalace
        )?.let { builder.setParameters(it) }

        return builder.build()
    }

    private companion object {
        private const val TAG = "ads_yandex_loader"
    }
}
