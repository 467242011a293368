/*
 * Loads one full-screen block's VAST ad through the RmpVast SDK and reports to the loader listener
 * either a ready RmpVastAdPlayer or a failure. startLoading checks the block's URL template, fills
 * in the request parameters and starts an SDK job, with this object as the callback listener. SDK
 * callbacks then record the VAST response, check a loaded ad against the preroll length limit, or
 * turn no-ad and error results into failures. The loaded, no-ad and error outcomes all end in
 * finishLoading, which clears the job and the listener, so later listener calls do nothing.
 */
package ru.alnera.ads.ad.loaders.rmp

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.ralvofen.rmpvast.RmpVast
import com.ralvofen.rmpvast.loader.RmpAdLoadJob
import com.ralvofen.rmpvast.loader.RmpAdLoadListener
import com.ralvofen.rmpvast.model.RmpAd
import com.ralvofen.rmpvast.model.RmpAdError.RmpLoadError
import com.ralvofen.rmpvast.model.RmpAdRequestData
import com.ralvofen.rmpvast.model.RmpControl
import com.ralvofen.rmpvast.player.RmpAdPlayer

import ru.alnera.ads.StandaloneAd
import ru.alnera.ads.ad.loaders.base.AdLoader
import ru.alnera.ads.ad.players.rmp.RmpAdContainer
import ru.alnera.ads.ad.players.rmp.RmpVastAdPlayer
import ru.alnera.ads.ad.players.rmp.fillFrom
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.AdsSlotType
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.StatisticValues
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.enums.FailureType
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning
import ru.alnera.ads.utils.AdsUrlTools
import ru.alnera.ads.utils.MAX_PREROLL_LENGTH_NO_LIMIT
import ru.alnera.ads.utils.SharedPref
import ru.alnera.ads.utils.WebViewValidator

import tv.alnera.vitrinaevents.TechAnalytics
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroEnum

private const val RMP_LOADER_LOG = "ads_rmp_loader"
private const val DEFAULT_MEDIA_FILE_WIDTH = "1280"
private const val URL_PLACEHOLDER = "{url}"

internal class RmpVastLoader(
    private val appCompatActivity: AppCompatActivity,
    dataSlot: DataSlot,
    adIndex: Int,
    fullScreenBlock: FullScreenBlock,
    private val blockPalace: BlockPalace?,
    private val maxPrerollLengthMs: Long?,
    private val language: String,
    private val appName: String,
    private val disableButtonListener: View.OnClickListener?,
) : AdLoader<RmpVastAdPlayer>(fullScreenBlock, dataSlot, adIndex), RmpAdLoadListener {

    /**
     * The SDK reports its own timeouts as RmpTimeoutError, which onAdLoadError turns into a
     * failure.
     */
    override val hasOwnLoadingTimeout = true

    /**
     * Kept so forceDestroy can cancel an in-flight request; finishLoading clears it when a result
     * arrives.
     */
    private var job: RmpAdLoadJob? = null

    override fun startLoading() {
        AdsLogger.e(RMP_LOADER_LOG, "Start loading: ${AdsLogger.adsDataLog(fullScreenBlock)}")

        // The property is copied to a local so the null check below smart-casts it.
        val vPaidUrl = vPaidUrl
        // A URL without the {url} placeholder is reported as "no ad", not as a loading error.
        if (vPaidUrl == null || !vPaidUrl.contains(URL_PLACEHOLDER)) {
            AdsLogger.e(RMP_LOADER_LOG, "Url not corrected Url is: $vPaidUrl")
            failNoAd()
            return
        }

        // The filled-in URL becomes the ad tag for the SDK request; userId and channelId both take
        // the slot's channel id.
        val vastUrl = AdsUrlTools.fillingParameters(
            fullScreenBlock = fullScreenBlock,
            context = appCompatActivity,
            appName = appName,
            packageName = appCompatActivity.packageName,
            fts = AdsTuning.playerFts,
            dte = AdsTuning.timeDiff,
            advertisingId = StandaloneAd.advertising.advertising,
            userAgent = WebViewValidator.getWebViewUserAgent(appCompatActivity),
            userId = dataSlot.channelId,
            channelId = dataSlot.channelId,
            throughBanner = adSlotRemainMillis,
            socDem = socDemData?.socioDemographics,
        )

        onLoadingStarted(vastUrl)
        // Passing this as the listener routes every SDK result to the override methods below.
        job = RmpVast.loadAd(
            requestData = buildRequestData(vastUrl),
            listener = this,
        )
    }

    /**
     * Only cancels the job; unlike finishLoading it leaves adLoaderListener set.
     */
    override fun forceDestroy() {
        job?.cancel()
        job = null
    }

    override fun onVastLoaded(requestData: RmpAdRequestData, isNoBanner: Boolean) {
        // The no-banner flag is stored before the report, so valvoroParamsData carries it when
        // reported.
        valvoroParamsData.setIsNoBanner(isNoBanner)
        AdsReporter.reportAdCreativeVastLoaded(
            isValvoro = isValvoro,
            blockPalace = blockPalace,
            valvoroParamsData = valvoroParamsData,
            adsBlock = fullScreenBlock,
            dataSlot = dataSlot,
        )
    }

    override fun onAdLoaded(player: RmpAdPlayer, ad: RmpAd) {
        // Filled before the length check so the player built below receives this ad's data.
        valvoroParamsData.fillFrom(ad)

        if (isLongerThanAllowed(ad)) {
            AdsLogger.e(RMP_LOADER_LOG, "Провалена проверка параметра maxPrerollLengthMs")
            // The rejected player is released here because it is never handed to the listener.
            player.release()
            adLoaderListener?.onFailure(
                causeTitle = StatisticValues.BLOCKED,
                cause = "maxPrerollLengthMs error",
                fullScreenBlock = fullScreenBlock,
                failureType = FailureType.MAX_PREROLL_LENGTH,
                adIndex = adIndex,
                isValvoro = isValvoro,
                dataSlot = dataSlot,
                blockPalace = blockPalace,
            )
        } else {
            // Each loaded ad gets its own container, inflated with the activity's layout inflater.
            val container = RmpAdContainer(appCompatActivity.layoutInflater)
            adLoaderListener?.onLoaded(
                baseAdPlayer = RmpVastAdPlayer(
                    appCompatActivity = appCompatActivity,
                    rmpPlayer = player,
                    container = container,
                    valvoroParamsData = valvoroParamsData,
                    adSlotRemainMillis = adSlotRemainMillis,
                    disableButtonListener = disableButtonListener,
                    ad = ad,
                    dataSlot = dataSlot,
                    adIndex = adIndex,
                    fullScreenBlock = fullScreenBlock,
                    isValvoro = isValvoro,
                ),
                fullScreenBlock = fullScreenBlock,
                adIndex = adIndex,
                isValvoro = isValvoro,
                valvoroParamsData = valvoroParamsData,
                dataSlot = dataSlot,
                blockPalace = blockPalace,
            )
        }

        // Runs after both branches, so a rejected ad also ends this load attempt.
        finishLoading()
    }

    override fun onNoAd(requestData: RmpAdRequestData) {
        AdsLogger.e(RMP_LOADER_LOG, "Нет рекламы для блока ${fullScreenBlock.id}")
        failNoAd()
    }

    override fun onAdLoadError(requestData: RmpAdRequestData, error: RmpLoadError) {
        AdsLogger.e(RMP_LOADER_LOG, "Ошибка загрузки блока ${fullScreenBlock.id}: $error")
        // An SDK no-ad error is reported the same way as onNoAd, with FailureType.NO_AD; every
        // other error uses FailureType.ERROR.
        if (error is RmpLoadError.RmpNoAdError) {
            failNoAd()
        } else {
            failLoading(
                cause = error.causeTitle(),
                extraInfo = error.cause(),
            )
        }
    }

    override fun onSdkNotReady(requestData: RmpAdRequestData) {
        AdsLogger.e(RMP_LOADER_LOG, "RmpVast не сконфигурирован")
        // Goes through failLoading, so the listener is cleared as for any other error.
        failLoading("AdLoadError", "rmp vast is not configured")
    }

    override fun onTrackingFailed(requestData: RmpAdRequestData, trackingUrl: String, httpStatus: Int) {
        // Tracking failures are sent only for blocks or slots marked for monitoring, or for
        // valvoro requests.
        if (fullScreenBlock.isSendToMonitoring || dataSlot.isSendToMonitoring || isValvoro) {
            TechAnalytics.sendValvoroAdEvent(
                valvoroEnum = ValvoroEnum.AD_TRACKING_FAILED,
                channelId = dataSlot.channelId,
                creativeNum = valvoroParamsData.creativeNum,
                adRequestNum = valvoroParamsData.adRequestNum,
                adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                creativeSrcType = valvoroParamsData.creativeSrcType,
                vastUrl = valvoroParamsData.vastUrl,
                isNoBanner = valvoroParamsData.isNoBanner,
                adTrackingUrl = trackingUrl,
                adTrackingFailedHttpStatus = httpStatus,
                erid = valvoroParamsData.erid,
                isAdPod = valvoroParamsData.isAdPod,
                adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec,
            )
        }
    }

    /**
     * The media width is the last stored video format width, or "1280" when none is stored; only
     * Default slots are sent with isRealAdRequest false.
     */
    private fun buildRequestData(adTagUrl: String) = RmpAdRequestData(
        blockId = fullScreenBlock.id,
        adTagUrl = adTagUrl,
        initialVolume = fullScreenBlock.volumeLevel,
        nativeControlsForStartedFullscreenAd = buildNativeAdControls(),
        nativeControlsForInPageStartedAd = buildInPageAdControls(),
        mediaFileDefaultWidth = SharedPref.getLastVideoFormatWidth(appCompatActivity) ?: DEFAULT_MEDIA_FILE_WIDTH,
        isRealAdRequest = fullScreenBlock.slotType != AdsSlotType.Default,
    )

    /**
     * For example, a non-midroll, non-TV block with a disable listener gets SKIP, CLICK,
     * DISABLE_ADS and MORE_MENU, while a midroll on TV gets only INFO and NOTICE.
     */
    private fun buildNativeAdControls(): Set<RmpControl> = buildSet {
        val isMidroll = fullScreenBlock.slotType == AdsSlotType.Midroll

        if (!isMidroll) add(RmpControl.SKIP)
        if (!AdsTuning.isTvMode) add(RmpControl.CLICK)
        if (!isMidroll && disableButtonListener != null) add(RmpControl.DISABLE_ADS)
        add(if (AdsTuning.isTvMode) RmpControl.INFO else RmpControl.MORE_MENU)
        if (AdsTuning.isTvMode) add(RmpControl.NOTICE)
    }

    /**
     * Unlike the fullscreen set, TV mode never adds SKIP, DISABLE_ADS or NOTICE here, so a
     * non-midroll TV block gets only INFO.
     */
    private fun buildInPageAdControls(): Set<RmpControl> = buildSet {
        val isMidroll = fullScreenBlock.slotType == AdsSlotType.Midroll

        if (!isMidroll && !AdsTuning.isTvMode) add(RmpControl.SKIP)
        if (!AdsTuning.isTvMode) add(RmpControl.CLICK)
        if (!isMidroll && disableButtonListener != null && !AdsTuning.isTvMode) add(RmpControl.DISABLE_ADS)
        add(if (AdsTuning.isTvMode) RmpControl.INFO else RmpControl.MORE_MENU)
    }

    // A zero limit blocks every ad
    private fun isLongerThanAllowed(ad: RmpAd) = when {
        // The no-limit value is checked first and always passes. Otherwise the ad is rejected only
        // when it runs past the limit: with a 30000 ms limit, a 30000 ms ad passes and a 30001 ms
        // ad is blocked.
        maxPrerollLengthMs == MAX_PREROLL_LENGTH_NO_LIMIT -> false
        maxPrerollLengthMs == 0L -> true
        else -> ad.durationMs > maxPrerollLengthMs!!
    }

    /**
     * Reports a NO_AD failure with the current valvoroParamsData and then ends loading.
     */
    private fun failNoAd() {
        adLoaderListener?.onFailure(
            causeTitle = "Loading error",
            cause = "no ad",
            fullScreenBlock = fullScreenBlock,
            failureType = FailureType.NO_AD,
            adIndex = adIndex,
            isValvoro = isValvoro,
            valvoroParamsData = valvoroParamsData,
            dataSlot = dataSlot,
            blockPalace = blockPalace,
        )
        finishLoading()
    }

    /**
     * cause becomes the listener's causeTitle and extraInfo becomes its cause, always with
     * FailureType.ERROR.
     */
    private fun failLoading(
        cause: String,
        extraInfo: String,
    ) {
        adLoaderListener?.onFailure(
            causeTitle = cause,
            cause = extraInfo,
            fullScreenBlock = fullScreenBlock,
            failureType = FailureType.ERROR,
            adIndex = adIndex,
            isValvoro = isValvoro,
            valvoroParamsData = valvoroParamsData,
            dataSlot = dataSlot,
            blockPalace = blockPalace,
        )
        finishLoading()
    }

    /**
     * Clearing adLoaderListener makes any later result from this loader reach no listener, since
     * every report goes through a safe call.
     */
    private fun finishLoading() {
        job = null
        adLoaderListener = null
    }

    /**
     * Maps the error type to the failure title: a playback error becomes "Unknown error", a
     * timeout "Loading error", and anything else "AdLoadError".
     */
    private fun RmpLoadError.causeTitle() = when (this) {
        is RmpLoadError.RmpMediaPlaybackError -> "Unknown error"
        is RmpLoadError.RmpTimeoutError -> "Loading error"
        else -> "AdLoadError"
    }

    /**
     * A timeout reads "TIMEOUT 8000 MS" for timeoutMs 8000. Other errors use the first non-null of
     * message and vastCode, and fall back to the error class's simple name.
     */
    private fun RmpLoadError.cause() = when (this) {
        is RmpLoadError.RmpTimeoutError -> "TIMEOUT $timeoutMs MS"
        else -> message ?: vastCode ?: javaClass.simpleName
    }
}
