/*
 * Loads one VPAID creative for a full-screen ad block and reports the outcome to the listener
 * inherited from AdLoader. startLoading builds a VPaidVideoAdPlayer with this loader as its
 * VPaidInterface, so the override methods below receive the player's results. onReceived, onNoAd,
 * onLoadingError, onStopped and onShowError each pass one outcome to adLoaderListener. They then
 * kill the loading timer and clear both the player reference and the listener, so later outcomes
 * reach no one. A received creative is wrapped in a VPaidAdPlayer only if it passes the
 * maxPrerollLengthMs check.
 */
package ru.alnera.ads.ad.loaders.vpaid

import android.view.View

import androidx.appcompat.app.AppCompatActivity

import ru.alnera.ads.ad.loaders.base.AdLoader
import ru.alnera.ads.ad.players.vpaid.VPaidAdPlayer
import ru.alnera.ads.ad.players.vpaid.VPaidInterface
import ru.alnera.ads.ad.players.vpaid.VPaidVideoAdPlayer
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.StatisticValues
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.enums.FailureType
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.MAX_PREROLL_LENGTH_NO_LIMIT

import tv.alnera.vitrinaevents.TechAnalytics
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroEnum

internal class VPaidLoader(
    private val appCompatActivity: AppCompatActivity,
    dataSlot: DataSlot,
    adIndex: Int,
    fullScreenBlock: FullScreenBlock,
    private val blockPalace: BlockPalace?,
    private val maxPrerollLengthMs: Long?,
    private val language: String,
    private val appName: String,
    private val disableButtonListener: View.OnClickListener?,
) : AdLoader<VPaidAdPlayer>(fullScreenBlock, dataSlot, adIndex), VPaidInterface {

    /**
     * Player created by startLoading for the current load. forceDestroy and every terminal
     * callback set it back to null, so a second forceDestroy has nothing to stop.
     */
    var videoPlayer: VPaidVideoAdPlayer? = null

    override fun startLoading() {
        AdsLogger.e(TAG, "Start loading: ${AdsLogger.adsDataLog(fullScreenBlock)}")
        // The player gets this loader as its VPaidInterface, which is how the load result comes
        // back through the override methods below.
        videoPlayer = VPaidVideoAdPlayer(
            activity = appCompatActivity,
            vPaidInterface = this,
            valvoroParamsData = valvoroParamsData,
            language = language,
            appName = appName,
            disableButtonListener = disableButtonListener
        )

        // The load is capped at the time left in the ad slot (adSlotRemainMillis).
        // onLoadingStarted is reported only once the player hands back the creative URL, not when
        // load is called.
        videoPlayer?.load(
            dataSlot = dataSlot,
            vPaidUrl = vPaidUrl,
            fullScreenBlock = fullScreenBlock,
            simsData = socDemData,
            maxLoadingTime = adSlotRemainMillis,
            onUrlReceivedCb = {
                onLoadingStarted(it)
            }
        )
    }

    /**
     * Stops and drops the player but does not itself notify or clear the listener.
     */
    override fun forceDestroy() {
        videoPlayer?.stop()
        videoPlayer = null
    }

    override fun onReceived(vPaidVideoAdPlayer: VPaidVideoAdPlayer) {
        // A zero limit blocks every creative; otherwise the creative must fit into the limit
        val checkDuration =
            maxPrerollLengthMs == MAX_PREROLL_LENGTH_NO_LIMIT
                    || maxPrerollLengthMs != 0L && vPaidVideoAdPlayer.duration <= maxPrerollLengthMs!!
        // Because && binds tighter than ||, a limit other than MAX_PREROLL_LENGTH_NO_LIMIT passes
        // only when it is nonzero and not below the duration. With a limit of 30000, a creative of
        // duration 25000 is loaded, while one of 35000 goes to the failure branch with
        // FailureType.MAX_PREROLL_LENGTH.
        if (checkDuration) {
            adLoaderListener?.onLoaded(
                VPaidAdPlayer(
                    vPaidVideoAdPlayer,
                    dataSlot,
                    adIndex,
                    fullScreenBlock,
                    isValvoro(),
                    valvoroParamsData
                ),
                fullScreenBlock,
                adIndex,
                isValvoro(),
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
                isValvoro = isValvoro(),
                dataSlot = dataSlot,
                blockPalace = blockPalace
            )
        }

        // Cleanup runs after either branch, so afterwards the loader holds no player and no
        // listener, and further callbacks notify no one.
        killLoadingTimer()
        videoPlayer = null
        adLoaderListener = null
    }

    /**
     * Only reports the VAST-loaded event; it neither ends the load nor touches the listener.
     */
    override fun onCreativeVastLoaded() {
        AdsReporter.reportAdCreativeVastLoaded(
            isValvoro = isValvoro(),
            blockPalace = blockPalace,
            valvoroParamsData = valvoroParamsData,
            adsBlock = fullScreenBlock,
            dataSlot = dataSlot
        )
    }

    /**
     * A stopped player counts as a failed load with FailureType.ERROR and gets the same cleanup as
     * the other terminal callbacks.
     */
    override fun onStopped() {
        adLoaderListener?.onFailure(
            causeTitle = "Loading error",
            cause = "ad destroyed",
            fullScreenBlock = fullScreenBlock,
            failureType = FailureType.ERROR,
            adIndex = adIndex,
            isValvoro = isValvoro(),
            valvoroParamsData = valvoroParamsData,
            dataSlot = dataSlot,
            blockPalace = blockPalace
        )
        killLoadingTimer()
        videoPlayer = null
        adLoaderListener = null
    }

    override fun onLoadingError(causeTitle: String, cause: String) {
        adLoaderListener?.onFailure(
            causeTitle = causeTitle,
            cause = cause,
            fullScreenBlock = fullScreenBlock,
            failureType = FailureType.ERROR,
            adIndex = adIndex,
            isValvoro = isValvoro(),
            valvoroParamsData = valvoroParamsData,
            dataSlot = dataSlot,
            blockPalace = blockPalace
        )
        killLoadingTimer()
        videoPlayer = null
        adLoaderListener = null
    }

    override fun onNoAd() {
        // A missing creative is reported as NO_AD rather than ERROR, so the listener can tell it
        // apart from a loading error.
        adLoaderListener?.onFailure(
            causeTitle = "Loading error",
            cause = "no ad",
            fullScreenBlock = fullScreenBlock,
            failureType = FailureType.NO_AD,
            adIndex = adIndex,
            isValvoro = isValvoro(),
            valvoroParamsData = valvoroParamsData,
            dataSlot = dataSlot,
            blockPalace = blockPalace
        )
        killLoadingTimer()
        videoPlayer = null
        adLoaderListener = null
    }

    /**
     * A show error at this stage becomes a load error titled "Unknown error", with the error text
     * as its cause. adNumber and isAdLast are not used, and the cleanup in onLoadingError applies.
     */
    override fun onShowError(error: String, adNumber: Int?, isAdLast: Boolean) {
        onLoadingError("Unknown error", error)
    }

    override fun onAdTrackingFailed(trackingUrl: String, httpStatus: Int) {
        // Tracking failures are sent only when the block, the slot or valvoro mode asks for
        // monitoring.
        if (fullScreenBlock.isSendToMonitoring || dataSlot.isSendToMonitoring || isValvoro()) {
            // The tracking URL goes into trackStatus and the HTTP status into trackHttpStatus,
            // while the remaining fields come from valvoroParamsData. This callback does not end
            // the load or touch the listener.
            TechAnalytics.sendValvoroAdEvent(
                valvoroAnalyticsEvent = ValvoroEnum.AD_TRACKING_FAILED,
                channelId = dataSlot.channelId,
                creativeNum = valvoroParamsData.creativeNum,
                adRequestNum = valvoroParamsData.adRequestNum,
                adCreativeBannerId = valvoroParamsData.adCreativeBannerId,
                creativeSrcUrl = valvoroParamsData.creativeSrcUrl,
                creativeSrcType = valvoroParamsData.creativeSrcType,
                vastUrl = valvoroParamsData.vastUrl,
                isNoBanner = valvoroParamsData.isNoBanner,
                trackStatus = trackingUrl,
                trackHttpStatus = httpStatus,
                erid = valvoroParamsData.erid,
                isAdPod = valvoroParamsData.isAdPod,
                adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
            )
        }
    }

    private companion object {
        private const val TAG = "ads_vpaid_loader"
    }
}
