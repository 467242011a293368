/*
 * Base for ad loaders typed by their player. loadAd stores the request context (listener, URL,
 * flags, placement, slot timing), arms a loading timeout unless the subclass keeps its own, then
 * calls the subclass's startLoading. Subclasses call onLoadingStarted to record the ad URL and
 * report the request, and killLoadingTimer once loading resolves. If the timer finishes first, the
 * listener gets a timeout failure, forceDestroy runs and the listener reference is cleared.
 */
package ru.alnera.ads.ad.loaders.base

import android.net.Uri
import android.os.CountDownTimer
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.api.data.models.SocDemData
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.enums.FailureType
import ru.alnera.ads.statistic.valvoro.ValvoroParamsData

abstract class AdLoader<T : BaseAdPlayer>(
    protected val fullScreenBlock: FullScreenBlock,
    val dataSlot: DataSlot,
    val adIndex: Int,
) {
    protected var socDemData: SocDemData? = null
    protected var vPaidUrl: String? = null
    protected var isValvoro: Boolean = false

    protected var adLoaderListener: AdLoaderListener<T>? = null

    private var blockPalace: BlockPalace? = null

    protected var adSlotRemainMillis: Long? = null

    protected val valvoroParamsData = ValvoroParamsData()

    protected abstract fun startLoading()

    private var adTimerLoading: CountDownTimer? = null

    /**
     * When true, startTimer does nothing and the subclass must enforce its own timeout.
     */
    protected open val hasOwnLoadingTimeout = false

    fun loadAd(
        adLoaderListener: AdLoaderListener<T>,
        vPaidUrl: String?,
        isValvoro: Boolean,
        blockPalace: BlockPalace?,
        socDemData: SocDemData? = null,
        adSlotRemainMillis: Long? = null,
        midSlotStartTimeMillis: Long? = null
    ) {
        this.adSlotRemainMillis = adSlotRemainMillis

        this.socDemData = socDemData
        this.isValvoro = isValvoro
        this.blockPalace = blockPalace

        this.adLoaderListener = adLoaderListener
        this.vPaidUrl = vPaidUrl

        valvoroParamsData.adMarkupBeginTsMsec = midSlotStartTimeMillis

        startTimer()

        startLoading()
    }

    protected fun onLoadingStarted(adsUrl: String?) {
        // The URL is stored percent-decoded, or as null when none is given, before the request is
        // reported with it.
        valvoroParamsData.vastUrl = adsUrl?.let { Uri.decode(it) }
        AdsReporter.reportRequesting(
            fullScreenBlock,
            blockPalace,
            isValvoro,
            dataSlot,
            valvoroParamsData
        )
    }

    private fun startTimer() {
        if (hasOwnLoadingTimeout) return
        // A timer that already exists is kept, so a second loadAd neither restarts nor duplicates
        // it.
        if (adTimerLoading != null) return

        val timeout = getAdLoadingTimeout()

        // Ticks every second but only onFinish acts; with the default 10000 ms, the failure fires
        // about ten seconds after loadAd.
        adTimerLoading = object : CountDownTimer(timeout, 1000L) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                failureLoadingAds()
            }
        }.start()
    }

    protected fun killLoadingTimer() {
        adTimerLoading?.cancel()
        // Clearing the field lets a later startTimer arm a fresh timer, since it skips when one
        // exists.
        adTimerLoading = null
    }

    private fun failureLoadingAds() {
        adLoaderListener?.onFailure(
            causeTitle = "Loading error",
            cause = "TIMEOUT ${getAdLoadingTimeout()} MS",
            fullScreenBlock = fullScreenBlock,
            failureType = FailureType.ERROR,
            adIndex = adIndex,
            isValvoro = isValvoro,
            valvoroParamsData = valvoroParamsData,
            dataSlot =  dataSlot,
            blockPalace = blockPalace
        )
        forceDestroy()
        adLoaderListener = null
    }

    protected open fun forceDestroy() {}

    /**
     * Overriding this changes both the timer length and the millisecond figure in the timeout
     * failure message.
     */
    protected open fun getAdLoadingTimeout(): Long = 10000
}
