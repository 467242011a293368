/*
 * Adapts an RmpAdPlayer VAST player to the BaseAdPlayer state machine. Commands from the base flow
 * arrive in setActionPlayer, which filters them, forwards them to rmpPlayer and turns them into
 * status changes. Player callbacks come back through RmpAdPlayerListener and become status changes
 * and AdsReporter or TechAnalytics events. The callbacks share currentAd, blockPalace and
 * valvoroParamsData. blockPalace is only set by setActionPlayer, so show, quartile and click
 * reports sent before the first accepted action carry no palace.
 */
package ru.alnera.ads.ad.players.rmp

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.ralvofen.rmpvast.model.RmpAd
import com.ralvofen.rmpvast.model.RmpAdError
import com.ralvofen.rmpvast.model.RmpQuartile
import com.ralvofen.rmpvast.player.RmpAdPlayer
import com.ralvofen.rmpvast.player.RmpAdPlayerListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.alnera.ads.ad.enums.PlayErrors
import ru.alnera.ads.ad.loaders.base.PlayerAction
import ru.alnera.ads.ad.players.base.AdState
import ru.alnera.ads.ad.players.base.BaseAdContainer
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.ad.players.base.NextCacheDone
import ru.alnera.ads.ad.players.base.NextCallStartPlayingState
import ru.alnera.ads.ad.players.base.NextPlayingDone
import ru.alnera.ads.ad.players.base.NextPlayingError
import ru.alnera.ads.ad.players.base.NextPlayingPause
import ru.alnera.ads.ad.players.base.NextResumeAfterPause
import ru.alnera.ads.ad.players.base.NextStartPlayingState
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.Quartile
import ru.alnera.ads.statistic.enums.Block
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.valvoro.ValvoroParamsData
import ru.alnera.ads.utils.AdsLogger

import tv.alnera.vitrinaevents.TechAnalytics
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroEnum

/**
 * Tag for every log line written by this player.
 */
private const val RMP_PLAYER_LOG = "ads_rmp_player"

/**
 * When adSlotRemainMillis is null, the pod report in onPodEnded is skipped. When
 * disableButtonListener is null, the disable-ads callback does nothing.
 */
internal class RmpVastAdPlayer(
    private val appCompatActivity: AppCompatActivity,
    private val rmpPlayer: RmpAdPlayer,
    private val container: RmpAdContainer,
    private val valvoroParamsData: ValvoroParamsData,
    private val adSlotRemainMillis: Long?,
    private val disableButtonListener: View.OnClickListener?,
    ad: RmpAd,
    dataSlot: DataSlot,
    adIndex: Int,
    fullScreenBlock: FullScreenBlock,
    isValvoro: Boolean
) : BaseAdPlayer(fullScreenBlock, dataSlot, adIndex, isValvoro), RmpAdPlayerListener {

    /**
     * Holds the creative now playing. onAdStarted and onNextCreative replace it, and
     * getRemainDuration falls back to its duration.
     */
    private var currentAd: RmpAd = ad
    /**
     * Runs the view visibility changes and the started-state change on the main looper, whatever
     * thread the call comes from.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The listener and the view are wired at construction, so the player is bound before any
     * setActionPlayer call.
     */
    init {
        rmpPlayer.setListener(this)
        rmpPlayer.attach(container.adView)
    }

    override fun setActionPlayer(playerAction: PlayerAction, blockPalace: BlockPalace, isBackCall: Boolean) {
        // Once destroyed, every action is only logged and ignored.
        if (isDestroyed) {
            AdsLogger.d(
                RMP_PLAYER_LOG,
                "\u0417\u0430\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d\u0430 \u043f\u043e\u043f\u044b\u0442\u043a\u0430 \u0432\u0437\u0430\u0438\u043c\u043e\u0434\u0435\u0439\u0441\u0442\u0432\u0438\u044f \u0441 \u0443\u043d\u0438\u0447\u0442\u043e\u0436\u0435\u043d\u043d\u044b\u043c \u043f\u043b\u0435\u0435\u0440\u043e\u043c. Action: $playerAction hashCode: ${hashCode()}"
            )
            return
        }

        // PAUSE and RESUME may repeat. Any other action already in the inherited playerActionPull
        // is dropped; a second START, for example, does nothing.
        if (playerAction != PlayerAction.PAUSE && playerAction != PlayerAction.RESUME && playerActionPull.contains(playerAction)) {
            AdsLogger.d(
                RMP_PLAYER_LOG,
                "\u0417\u0430\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d\u0430 \u043f\u043e\u043f\u044b\u0442\u043a\u0430 \u043f\u043e\u0432\u0442\u043e\u0440\u043d\u043e\u0433\u043e \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u044f \u043d\u0430 \u043f\u043b\u0435\u0435\u0440. Action: $playerAction hashCode: ${hashCode()}"
            )
            return
        }

        // The base class handles the action before blockPalace is updated.
        super.setActionPlayer(playerAction, blockPalace, isBackCall)
        AdsLogger.e(RMP_PLAYER_LOG, "Set action: $playerAction hashCode: ${hashCode()}")
        // Stored on every accepted action. onNextCreative and onPodEnded skip their reports while
        // it is null.
        this.blockPalace = blockPalace

        when (playerAction) {
            PlayerAction.PREPARING -> Unit
            PlayerAction.PREPARE -> changeStatus(NextCacheDone())
            // The status changes first, and the block's volume is applied before start so playback
            // begins at that level. Only then is the view shown.
            PlayerAction.START -> {
                changeStatus(NextCallStartPlayingState())
                this.rmpPlayer.setVolume(this.fullScreenBlock.volumeLevel)
                this.rmpPlayer.start()
                showContainer(true)
            }

            // Mirrors PAUSE in reverse: the player resumes, the view is shown again, then the
            // status moves on.
            PlayerAction.RESUME -> {
                this.rmpPlayer.resume()
                showContainer(true)
                changeStatus(NextResumeAfterPause())
            }

            PlayerAction.PAUSE -> {
                this.rmpPlayer.pause()
                showContainer(false)
                changeStatus(NextPlayingPause())
            }

            // Goes through the overload that releases rmpPlayer before the base teardown.
            PlayerAction.DESTROY -> destroyAd(false, valvoroParamsData)
        }
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike GONE. The change is posted, so it takes
     * effect later on the main thread.
     */
    private fun showContainer(isVisible: Boolean) {
        mainHandler.post { this.container.adView.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE }
    }

    override fun getBaseAdContainer(): BaseAdContainer = container

    /**
     * The progress duration is used when it is positive; otherwise the creative's own duration is
     * used. Example: durationMs 0, currentAd.durationMs 15000 and positionMs 4000 give 11000. If
     * the position is past the duration, the result is clamped to 0.
     */
    override suspend fun getRemainDuration(): Long = withContext(Dispatchers.Main) {
        val progress = this@RmpVastAdPlayer.rmpPlayer.progress
        val targetDuration = if (progress.durationMs > 0) progress.durationMs else this@RmpVastAdPlayer.currentAd.durationMs
        (targetDuration - progress.positionMs).coerceAtLeast(0L)
    }

    /**
     * Reports a skip without changing status, then destroys, which releases the player.
     */
    override fun emulateSkip(timeLimit: Long?) {
        skipAd(isNeedChangeStatus = false, valvoroParamsData, timeLimit = timeLimit)
        destroyAd(false, valvoroParamsData)
    }

    override fun destroyAd(isBackCall: Boolean, valvoroParamsData: ValvoroParamsData) {
        this.rmpPlayer.release()
        super.destroyAd(isBackCall, valvoroParamsData)
    }

    /**
     * Uses the valvoroParamsData passed to the constructor.
     */
    override fun destroyAd(isBackCall: Boolean) {
        destroyAd(isBackCall, valvoroParamsData)
    }

    // ---------- RmpAdPlayerListener ----------


    override fun onAdStarted(ad: RmpAd, adNumber: Int?) {
        // isDestroyed is checked when the posted block runs, because a destroy can happen between
        // posting and running. currentAd and reportShow run at once, on the calling thread.
        mainHandler.post {
            if (!isDestroyed) {
                changeStatus(NextStartPlayingState())
            }
        }
        currentAd = ad
        reportShow(adNumber)
    }

    /**
     * Inherited optional callback; nothing happens when it is unset.
     */
    override fun onFirstFrame() {
        onFirstFrame?.invoke()
    }

    override fun onQuartile(quartile: RmpQuartile, adNumber: Int?) {
        // Only the three inner quartiles arrive here. Completion is reported as Quartile.END from
        // onAdCompleted.
        val valvoroQuartile = when (quartile) {
            RmpQuartile.FIRST -> Quartile.FIRST
            RmpQuartile.MID -> Quartile.MIDPOINT
            RmpQuartile.THIRD -> Quartile.THIRD
        }
        reportQuartile(valvoroQuartile, adNumber)
    }

    override fun onAdCompleted(adNumber: Int?) {
        reportQuartile(Quartile.END, adNumber)
    }

    override fun onAdSkipped(adNumber: Int?) {
        // Unlike emulateSkip, this uses skipAd's default status handling and does not destroy the
        // player.
        skipAd(valvoroParamsData = valvoroParamsData, adNumber = adNumber)
    }

    override fun onAdClicked(url: String?, adNumber: Int?) {
        // An empty or null URL opens nothing and reports no click. The click is reported only when
        // startActivity returns; any exception is just logged.
        if (url.isNullOrEmpty()) return
        try {
            appCompatActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            AdsReporter.reportClick(fullScreenBlock, blockPalace, isValvoro, dataSlot, valvoroParamsData, adNumber)
        } catch (e: Exception) {
            AdsLogger.e(RMP_PLAYER_LOG, "\u043d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u043e\u0442\u043a\u0440\u044b\u0442\u044c \u0441\u0441\u044b\u043b\u043a\u0443 \u043a\u043b\u0438\u043a\u0430: $url")
        }
    }

    override fun onDisableAdsClicked() {
        // The listener receives no view.
        disableButtonListener?.onClick(null)
    }

    /**
     * currentAd and valvoroParamsData are updated before any report, so the reports carry the new
     * creative. Without blockPalace, neither the creative-loaded report nor the show report is
     * sent. The show number is the creative's pod position.
     */
    override fun onNextCreative(ad: RmpAd) {
        currentAd = ad
        valvoroParamsData.fillFrom(ad)
        if (blockPalace == null) {
            AdsLogger.e(RMP_PLAYER_LOG, "reportAdCreativeLoaded error, blockPalace = null")
            return
        }
        AdsReporter.reportAdCreativeLoaded(isValvoro, blockPalace!!, valvoroParamsData, fullScreenBlock, dataSlot)
        reportShow(ad.pod.position)
    }

    override fun onPodEnded(podLength: Int, shownCount: Int) {
        val adSlotRemain = adSlotRemainMillis
        val palace = blockPalace
        // The pod is reported only when the slot time and palace are known and the pod both had
        // ads and showed at least one.
        if (adSlotRemain == null || palace == null || podLength == 0 || shownCount == 0) {
            AdsLogger.e(RMP_PLAYER_LOG, "reportAdPod \u043f\u0440\u043e\u043f\u0443\u0449\u0435\u043d: \u043d\u0435\u0447\u0435\u0433\u043e \u0438\u043b\u0438 \u043d\u0435\u043a\u0443\u0434\u0430 \u043e\u0442\u043f\u0440\u0430\u0432\u043b\u044f\u0442\u044c")
            return
        }
        AdsReporter.reportAdPod(
            isValvoro = isValvoro,
            adsBlock = fullScreenBlock,
            dataSlot = dataSlot,
            blockPalace = palace,
            adPodLength = podLength,
            adSlotRemainSec = (adSlotRemain / 1000).toInt(),
            adShownCounter = shownCount
        )
    }

    override fun onAdError(error: RmpAdError.RmpPlayError, adNumber: Int?, isAdLast: Boolean) {
        // The message falls back from the text to the VAST code to the error class name.
        val msg = error.message ?: error.vastCode ?: error.javaClass.simpleName
        AdsLogger.e(RMP_PLAYER_LOG, "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u043e\u043a\u0430\u0437\u0430 \u0431\u043b\u043e\u043a\u0430 ${fullScreenBlock.id}: $error adNumber: $adNumber isAdLast: $isAdLast")
        AdsReporter.reportErrorShow(fullScreenBlock, msg, blockPalace, dataSlot, isValvoro, valvoroParamsData = valvoroParamsData, adNumber = adNumber)
        // Every failed creative is reported, but the status turns to error only for the last one,
        // so the pod keeps playing after earlier failures.
        if (isAdLast) {
            changeStatus(NextPlayingError(PlayErrors.UNDEFINED, msg, adIndex))
        }
    }

    override fun onAdFinished(isSuccess: Boolean) {
        // The guard prevents a duplicate Done when the state already holds it. The player is
        // released after the state change in every case.
        if (playerState.currentState.value !is AdState.PlayingState.Done) {
            changeStatus(NextPlayingDone())
        }
        rmpPlayer.release()
    }

    override fun onTrackingFailed(trackingUrl: String, httpStatus: Int) {
        // A tracking failure is sent only if the block or the slot is marked for monitoring, or if
        // this is a valvoro placement.
        if (!fullScreenBlock.isSendToMonitoring && !dataSlot.isSendToMonitoring && !isValvoro) return

        // Creative fields come from valvoroParamsData as last filled by onNextCreative, alongside
        // the failed URL and its HTTP status.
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
            adMarkupBeginTsMsec = valvoroParamsData.adMarkupBeginTsMsec
        )
    }

    // ---------- Репортинг ----------

    private fun reportShow(adNumber: Int?) {
        // Always reported as a video block. blockPalace is passed as is, even when null.
        AdsReporter.reportShow(
            adsBlock = fullScreenBlock,
            dataSlot = dataSlot,
            block = Block.VIDEO,
            blockPalace = blockPalace,
            isValvoro = isValvoro,
            valvoroParamsData = valvoroParamsData,
            adNumber = adNumber
        )
    }

    /**
     * Shared by onQuartile and onAdCompleted.
     */
    private fun reportQuartile(quartile: Quartile, adNumber: Int?) {
        AdsReporter.reportQuartile(quartile, fullScreenBlock, blockPalace, isValvoro, dataSlot, valvoroParamsData = valvoroParamsData, adNumber = adNumber)
    }
}
