/*
 * Drives a full-screen interstitial ad through the shared player lifecycle by turning player
 * actions into calls on a BaseAdInterstitial and turning its display callbacks into status
 * changes. The expected order is PREPARE, which marks the cache done, then START, which sets a
 * call-start status and shows the ad 400 ms later on the main thread. The ad's callbacks then set
 * the start-playing status on show, done on close, or error on failure, and report show, click and
 * error statistics. Those later reports carry the blockPalace stored by the last accepted action.
 */
package ru.alnera.ads.ad.players.interstitial

import android.os.Handler
import android.os.Looper
import ru.alnera.ads.ad.enums.PlayErrors
import ru.alnera.ads.ad.loaders.base.PlayerAction
import ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base.BaseAdInterstitial
import ru.alnera.ads.ad.loaders.interstitianl.sdk.managers.base.InterstitialDisplayingListener
import ru.alnera.ads.ad.players.base.BaseAdContainer
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.ad.players.base.NextCacheDone
import ru.alnera.ads.ad.players.base.NextCallStartPlayingState
import ru.alnera.ads.ad.players.base.NextPlayingDone
import ru.alnera.ads.ad.players.base.NextPlayingError
import ru.alnera.ads.ad.players.base.NextStartPlayingState
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.Block
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.valvoro.ValvoroParamsData
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.Timeout

internal class InterstitialAdPlayer(
    private val interstitialAd: BaseAdInterstitial,
    dataSlot: DataSlot,
    adIndex: Int,
    fullScreenBlock: FullScreenBlock,
    isValvoro: Boolean,
    private val valvoroParamsData: ValvoroParamsData
) : BaseAdPlayer(fullScreenBlock, dataSlot, adIndex, isValvoro), InterstitialDisplayingListener {

    /**
     * No container view is supplied, so display goes entirely through interstitialAd.show().
     */
    override fun getBaseAdContainer(): BaseAdContainer? {
        return null
    }

    init {
        // Registers this player to receive the ad's onShow, onClose, onClick and onError
        // callbacks, so display events reach the status changes below.
        interstitialAd.interstitialDisplayingListener = this
    }

    override fun setActionPlayer(
        playerAction: PlayerAction,
        blockPalace: BlockPalace,
        isBackCall: Boolean
    ) {
        when {
            isDestroyed() -> {
                AdsLogger.d(
                    TAG,
                    "Заблокирована попытка взаимодействия с уничтоженным плеером. action: ${playerAction} hashCode: ${hashCode()}"
                )
                return
            }
            // An action already in playerActionPull is dropped as a repeat, except PAUSE and
            // RESUME, which may be sent any number of times; every action on a destroyed player is
            // dropped.
            playerAction != PlayerAction.PAUSE
                    && playerAction != PlayerAction.RESUME
                    && playerActionPull.contains(playerAction) -> {
                AdsLogger.d(
                    TAG,
                    "Заблокирована попытка повторного действия на плеер. Action: $playerAction hashCode: ${hashCode()}"
                )
                return
            }
        }

        super.setActionPlayer(playerAction, blockPalace, isBackCall)

        AdsLogger.e(TAG, "Set action: $playerAction")

        // Kept for the reporting callbacks, which fire after this method returns.
        this.blockPalace = blockPalace

        when (playerAction) {
            PlayerAction.START -> {
                changeStatus(NextCallStartPlayingState())

                // The show is posted to the main looper DELAY (400 ms) later, so the destroyed
                // check must be repeated inside the runnable; a player destroyed in that window
                // ends as done without showing.
                Handler(Looper.getMainLooper()).postDelayed({
                    when {
                        isDestroyed() -> {
                            AdsLogger.d(
                                TAG,
                                "Заблокирована попытка запуска уничтоженной межстранички. hashCode: ${hashCode()}"
                            )
                            changeStatus(NextPlayingDone())
                        }
                        else -> {
                            interstitialAd.show()
                        }
                    }
                }, DELAY)

            }
            PlayerAction.DESTROY -> {
                // Only a destroy caused by a back action is reported as a skip.
                if (isBackCall) {
                    AdsReporter.reportSkippBack(
                        fullScreenBlock,
                        blockPalace,
                        isValvoro = this.isValvoro,
                        this.dataSlot,
                        valvoroParamsData = valvoroParamsData,
                    )
                }
            }
            PlayerAction.PREPARE -> {
                changeStatus(NextCacheDone())
            }
            PlayerAction.RESUME -> {}
            PlayerAction.PREPARING -> {}
            PlayerAction.PAUSE -> {}
        }
    }

    override fun emulateSkip(timeLimit: Long?) {
        //not emulated
    }

    override suspend fun getRemainDuration(): Long? {
        return null
    }

    override fun onShow() {
        changeStatus(NextStartPlayingState())
        AdsReporter.reportShow(
            fullScreenBlock,
            dataSlot,
            Block.INTERSTITIAL,
            blockPalace,
            isValvoro,
            isInterstitial = true,
            valvoroParamsData = valvoroParamsData,
        )
    }

    override fun onClose() {
        // Records the interstitial end time in Timeout before the status is marked done.
        Timeout.setInterstitialAdEndTime()
        changeStatus(NextPlayingDone())
    }

    override fun onClick() {
        AdsReporter.reportClick(
            fullScreenBlock,
            blockPalace,
            isValvoro = isValvoro,
            dataSlot,
            valvoroParamsData = valvoroParamsData,
        )
    }

    /**
     * Reports a show error and ends playback with an UNDEFINED play error carrying this adIndex.
     */
    override fun onError(error: String) {
        AdsReporter.reportErrorShow(
            fullScreenBlock,
            "onError show INTERSTITIAL",
            blockPalace,
            dataSlot,
            isValvoro = this.isValvoro,
            isInterstitial = true,
            valvoroParamsData = valvoroParamsData
        )
        changeStatus(
            NextPlayingError(
                PlayErrors.UNDEFINED,
                "onError show INTERSTITIAL",
                adIndex
            )
        )
    }

    companion object {
        /**
         * Delay in milliseconds between START and the call to interstitialAd.show().
         */
        const val DELAY = 400L
        const val TAG = "ads_interstitial_player"
    }
}
