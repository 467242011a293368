/*
 * Requests one IMA ad for a full-screen block and turns the SDK's answer into either an
 * ImaAdPlayer or a failure sent to the loader listener. The constructor wires the view container,
 * video player, display container and AdsLoader once, and startLoading then builds the ad tag URL
 * and fires the request. The SDK calls back into onAdsManagerLoaded or onAdError, and each one
 * stops the loading timer and clears adLoaderListener. forceDestroy tears down the SDK objects and
 * acts at most once, while the success path hands the video player and container to ImaAdPlayer
 * instead.
 */
package ru.alnera.ads.ad.loaders.ima

import androidx.appcompat.app.AppCompatActivity
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import alnera.ru.android_ads.R
import ru.alnera.ads.StandaloneAd
import ru.alnera.ads.ad.loaders.base.AdLoader
import ru.alnera.ads.ad.players.ima.ImaAdContainer
import ru.alnera.ads.ad.players.ima.ImaAdPlayer
import ru.alnera.ads.ad.players.ima.ImaVideoAdPlayer
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.StatisticValues
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.enums.FailureType
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.AdsUrlTools
import ru.alnera.ads.utils.WebViewValidator

class ImaLoader(
    val appCompatActivity: AppCompatActivity,
    dataSlot: DataSlot,
    fullScreenBlock: FullScreenBlock,
    language: String,
    adIndex: Int,
    private val appName: String,
    private val blockPalace: BlockPalace?,
    private val maxPrerollLengthMs: Long?
) : AdLoader<ImaAdPlayer>(fullScreenBlock, dataSlot, adIndex), AdsLoader.AdsLoadedListener, AdErrorEvent.AdErrorListener {

    private val imaSdkFactory: ImaSdkFactory
    private val adsLoader: AdsLoader
    private val adsSdkSettings: ImaSdkSettings
    private val imaVideoAdPlayer: ImaVideoAdPlayer
    private val imaAdContainer: ImaAdContainer

    /**
     * Set by the first forceDestroy, so repeat calls from the error, reject and late-result paths
     * do not release the SDK objects twice.
     */
    private var isLoaderReleased = false

    init {

        // Built first because the video player takes its playerView and the display container
        // takes its adView. The AdsLoader in turn needs that display container, so these steps
        // must keep this order.
        imaAdContainer = ImaAdContainer(
            appCompatActivity.layoutInflater,
            R.layout.ima_player_container
        )
        val sdkFactory = ImaSdkFactory.getInstance()
        adsSdkSettings = sdkFactory.createImaSdkSettings()
        adsSdkSettings.language = language
        imaSdkFactory = sdkFactory
        imaVideoAdPlayer = ImaVideoAdPlayer(
            playerControlView = imaAdContainer.playerView,
            adVolume = fullScreenBlock.volumeLevel
        )
        val displayContainer = ImaSdkFactory.createAdDisplayContainer(
            imaAdContainer.adView,
            imaVideoAdPlayer
        )
        adsLoader = imaSdkFactory.createAdsLoader(appCompatActivity, adsSdkSettings, displayContainer)
        // This object receives both outcomes of requestAds. The listeners stay registered until a
        // result arrives or forceDestroy runs.
        adsLoader.addAdsLoadedListener(this)
        adsLoader.addAdErrorListener(this)

    }

    override fun startLoading() {
        AdsLogger.e("ads_ima_loader", "Start loading: ${AdsLogger.adsDataLog(fullScreenBlock)}")
        val adsRequest = imaSdkFactory.createAdsRequest()
        val url = AdsUrlTools.fillingParameters(
            context = appCompatActivity,
            appName = appName,
            packageName = appCompatActivity.packageName,
            fullScreenBlock = fullScreenBlock,
            channelId = dataSlot.channelId,
            fts = AdsTuning.playerFts,
            dte = AdsTuning.timeDiff,
            advertisingId = StandaloneAd.advertising.advertising,
            userAgent = WebViewValidator.getWebViewUserAgent(appCompatActivity)
        )
        adsRequest.adTagUrl = url
        // The IMA SDK reads this timeout in milliseconds, so VAST loading may take up to 10
        // seconds.
        adsRequest.vastLoadTimeout = 10000F
        // Every poll gets the same fixed progress: 0 ms played of a 120 ms duration.
        adsRequest.contentProgressProvider = ContentProgressProvider {
            VideoProgressUpdate(
                0L,
                120L
            )
        }
        adsLoader.requestAds(adsRequest)
        // Runs after requestAds and passes the fully filled tag URL that the request actually
        // carries.
        onLoadingStarted(adsRequest.adTagUrl)
    }

    override fun forceDestroy() {
        if (isLoaderReleased) return
        isLoaderReleased = true

        AdsLogger.e("ads_ima_loader", "forceDestroy: чистим лоадер")

        // Listeners are detached before release, so a callback arriving during teardown does not
        // reach this object.
        adsLoader.removeAdsLoadedListener(this)
        adsLoader.removeAdErrorListener(this)
        // On the success path onAdsManagerLoaded does not call this method, which leaves the
        // player in use by ImaAdPlayer.
        imaVideoAdPlayer.release()
        adsLoader.release()
    }

    override fun onAdsManagerLoaded(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
        // A null listener means nobody awaits this result any more, for example after a handler
        // below cleared it. The late manager is destroyed and the loader released so nothing stays
        // allocated.
        if (adLoaderListener == null) {
            AdsLogger.e("ads_ima_loader", "AdsManager пришел после таймаута загрузки, чистим")
            releaseUnusedAdsManager(adsManagerLoadedEvent)
            forceDestroy()
            killLoadingTimer()
            return
        }
        // A zero preroll length limit means the loaded ad must be rejected
        if (maxPrerollLengthMs != null && maxPrerollLengthMs == 0L) {
            AdsLogger.e("ads_ima_loader", "Провалена проверка параметра maxPrerollLengthMs")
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
            releaseUnusedAdsManager(adsManagerLoadedEvent)
            forceDestroy()
        } else {
            // "0" marks that a creative arrived. onAdError sets "1" before making the same report.
            valvoroParamsData.isNoBanner = "0"
            AdsReporter.reportAdCreativeVastLoaded(isValvoro, blockPalace, valvoroParamsData, fullScreenBlock, dataSlot)
            val imaPlayer = ImaAdPlayer(
                appCompatActivity = appCompatActivity,
                adsManager = adsManagerLoadedEvent.adsManager,
                imaAdContainer = imaAdContainer,
                imaVideoAdPlayer = imaVideoAdPlayer,
                fullScreenBlock = fullScreenBlock,
                dataSlot = dataSlot,
                adIndex = adIndex,
                isValvoro = isValvoro,
                valvoroParamsData = valvoroParamsData
            )
            adLoaderListener?.onLoaded(
                baseAdPlayer = imaPlayer,
                fullScreenBlock = fullScreenBlock,
                adIndex = adIndex,
                isValvoro = isValvoro,
                valvoroParamsData = valvoroParamsData,
                dataSlot = dataSlot,
                blockPalace = blockPalace
            )
            // Only the listeners are detached here. The AdsLoader and video player stay alive
            // because the new ImaAdPlayer works with the manager and player.
            adsLoader.removeAdsLoadedListener(this)
            adsLoader.removeAdErrorListener(this)
        }
        killLoadingTimer()
        // Clearing the listener sends any later manager callback for this loader into the early
        // cleanup branch above.
        adLoaderListener = null
    }

    override fun onAdError(adErrorEvent: AdErrorEvent) {
        // Both outcomes report through reportAdCreativeVastLoaded, and this flag tells them apart.
        valvoroParamsData.isNoBanner = "1"
        AdsReporter.reportAdCreativeVastLoaded(isValvoro, blockPalace, valvoroParamsData, fullScreenBlock, dataSlot)
        adLoaderListener?.onFailure(
            causeTitle = "Loading error",
            cause = "Failure: ${adErrorEvent.error}",
            fullScreenBlock = fullScreenBlock,
            failureType = FailureType.NO_AD,
            adIndex = adIndex,
            isValvoro = isValvoro,
            valvoroParamsData = valvoroParamsData,
            dataSlot = dataSlot,
            blockPalace = blockPalace
        )
        killLoadingTimer()
        // No player was created on this path, so the whole loader is released here.
        forceDestroy()
        adLoaderListener = null
    }

    private fun releaseUnusedAdsManager(adsManagerLoadedEvent: AdsManagerLoadedEvent) {
        // Errors from destroy are only logged, so the forceDestroy and timer calls that follow it
        // still run.
        try {
            adsManagerLoadedEvent.adsManager.destroy()
        } catch (e: Exception) {
            AdsLogger.e("ads_ima_loader", "Не удалось погасить неиспользованный AdsManager: ${e.message}")
        }
    }
}
