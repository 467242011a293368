/*
 * Adapts an InternalVideo source to the BaseAdPlayer lifecycle, translating in both directions.
 * Video callbacks (start, completion, error, click, skip) become state changes through
 * changeStatus and statistics reports through AdsReporter. Player actions from the host (START,
 * PAUSE, RESUME, PREPARE, DESTROY) become calls on the video. Both directions return early once
 * isDestroyed is set. destroyAd detaches the listener, destroys the video and clears the
 * reference, so every later internalVideo?. call does nothing.
 */
package ru.alnera.ads.ad.players.InternalVideo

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
import ru.alnera.ads.api.domain.internalVideoContract.InternalVideo
import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.models.adsdata.FullScreenBlock
import ru.alnera.ads.statistic.AdsReporter
import ru.alnera.ads.statistic.enums.Block
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.statistic.valvoro.ValvoroParamsData
import ru.alnera.ads.utils.AdsDataTools
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.Timeout

class InternalVideoPlayer(
    dataSlot: DataSlot,
    adIndex: Int,
    fullScreenBlock: FullScreenBlock,
    isValvoro: Boolean,
    private val valvoroParamsData: ValvoroParamsData,
    internalVideo: InternalVideo,
) : BaseAdPlayer(fullScreenBlock, dataSlot, adIndex, isValvoro) {

    /**
     * Kept nullable so destroyAd can release it; after that, getRemainDuration returns null and
     * statBlock falls back to the plain block.
     */
    private var internalVideo: InternalVideo? = internalVideo

    init {
        // The listener is registered once, at construction, and stays until destroyAd sets it to
        // null.
        internalVideo.setListener(
            object : InternalVideo.Listener {

                override fun onStarted() {
                    if (isDestroyed) return
                    AdsLogger.d(INTERNAL_VIDEO_PLAYER_LOG, "onStarted hashCode: ${hashCode()}")
                    // The show is reported against statBlock, so its id carries the content id
                    // when the video has one.
                    AdsReporter.reportShow(statBlock, dataSlot, Block.INTERNAL_VIDEO, blockPalace, isValvoro, valvoroParamsData = valvoroParamsData)
                    changeStatus(NextStartPlayingState())
                }

                override fun onCompleted() {
                    if (isDestroyed) return
                    AdsLogger.d(INTERNAL_VIDEO_PLAYER_LOG, "onCompleted hashCode: ${hashCode()}")
                    // The end time is also saved on click, skip and emulated skip, but only
                    // outside the MID35 placement (see saveInternalVideoAdEndTime).
                    saveInternalVideoAdEndTime()
                    changeStatus(NextPlayingDone())
                }

                override fun onError(isLoadingError: Boolean) {
                    if (isDestroyed) return
                    // Loading and display errors differ only in this message; both use
                    // PlayErrors.UNDEFINED and this player's adIndex.
                    val errorMessage = if (isLoadingError) {
                        "internal video loading error"
                    } else {
                        "internal video displaying error"
                    }
                    AdsLogger.d(INTERNAL_VIDEO_PLAYER_LOG, "onError isLoadingError=$isLoadingError hashCode: ${hashCode()}")
                    changeStatus(NextPlayingError(PlayErrors.UNDEFINED, errorMessage, adIndex))
                }

                override fun onClicked() {
                    if (isDestroyed) return
                    AdsLogger.d(INTERNAL_VIDEO_PLAYER_LOG, "onClicked hashCode: ${hashCode()}")
                    AdsReporter.reportClick(statBlock, blockPalace, isValvoro, dataSlot, valvoroParamsData = valvoroParamsData)
                    // A click is reported first and then ends the ad as Done, the same outcome as
                    // completion.
                    saveInternalVideoAdEndTime()
                    changeStatus(NextPlayingDone())
                }

                override fun onSkipped() {
                    if (isDestroyed) return
                    AdsLogger.d(INTERNAL_VIDEO_PLAYER_LOG, "onSkipped hashCode: ${hashCode()}")
                    saveInternalVideoAdEndTime()
                    // This goes through the skipAd override below, which marks the player skipped
                    // and reports the skip with statBlock.
                    skipAd(valvoroParamsData = valvoroParamsData)
                }
            }
        )
    }

    // Block used for statistics: its id is suffixed with the content id of the video, if known
    val statBlock: FullScreenBlock
        get() {
            // Read on every access, so the id follows the video's current contentId.
            val cid = internalVideo?.contentId
            return if (cid != null) {
                // For example, block id "b1" with contentId "7" yields a copy with id "b1:7".
                fullScreenBlock.copy(id = "${fullScreenBlock.id}:$cid")
            } else {
                fullScreenBlock
            }
        }

    override fun setActionPlayer(playerAction: PlayerAction, blockPalace: BlockPalace, isBackCall: Boolean) {
        if (isDestroyed) {
            AdsLogger.d(INTERNAL_VIDEO_PLAYER_LOG, "Заблокирована попытка взаимодействия с уничтоженным плеером. Action: $playerAction hashCode: ${hashCode()}")
            return
        }

        // PAUSE and RESUME are exempt from the duplicate check so they can alternate any number of
        // times; any other action already in playerActionPull is dropped.
        if (playerAction != PlayerAction.PAUSE && playerAction != PlayerAction.RESUME) {
            if (playerActionPull.contains(playerAction)) {
                AdsLogger.d(INTERNAL_VIDEO_PLAYER_LOG, "Заблокирована попытка повторного действия на плеер. Action: $playerAction hashCode: ${hashCode()}")
                return
            }
        }

        super.setActionPlayer(playerAction, blockPalace, isBackCall)
        AdsLogger.e(INTERNAL_VIDEO_PLAYER_LOG, "Set action: $playerAction hashCode: ${hashCode()}")

        // Stored before dispatch, so later callbacks report with, and decide the MID35 rule on,
        // this placement.
        this.blockPalace = blockPalace
        when (playerAction) {
            PlayerAction.START -> {
                // The state moves to call-start before the video is asked to start; the video's
                // onStarted then advances it to the playing state.
                changeStatus(NextCallStartPlayingState())
                internalVideo?.start ()
            }

            PlayerAction.PREPARING -> {
            }

            // PREPARE reports caching as done without touching the video, and PREPARING does
            // nothing.
            PlayerAction.PREPARE -> changeStatus(NextCacheDone())
            PlayerAction.PAUSE -> {
                changeStatus(NextPlayingPause())
                internalVideo?.pause()
            }

            PlayerAction.RESUME -> {
                changeStatus(NextResumeAfterPause())
                internalVideo?.resume()
            }

            // isBackCall is not passed on here, so a DESTROY action never produces a back-skip
            // report.
            PlayerAction.DESTROY -> destroyAd(false, valvoroParamsData)
        }
    }

    override fun onClickDisableAds(): String {
        AdsReporter.reportPurchaiseClick(statBlock)
        return AdsDataTools.getBlockName(statBlock)
    }

    override fun skipAd(
        isNeedChangeStatus: Boolean,
        valvoroParamsData: ValvoroParamsData,
        adNumber: Int?,
        timeLimit: Long?,
    ) {
        // The skipped flag is set before any status change or report.
        skipped = true
        if (isNeedChangeStatus) {
            changeStatus(NextPlayingDone())
        }
        AdsReporter.reportSkipp(
            adsBlock = statBlock,
            blockPalace = blockPalace,
            isValvoro = isValvoro,
            dataSlot = dataSlot,
            valvoroParamsData = valvoroParamsData,
            adNumber = adNumber,
            timeLimit = timeLimit
        )
    }

    override fun getBaseAdContainer(): BaseAdContainer? {
        return null
    }

    override suspend fun getRemainDuration(): Long? {
        return internalVideo?.remainDuration
    }

    /**
     * Skips without its own status change; destroyAd then sets Done unless it is already Done, so
     * only one Done transition happens here.
     */
    override fun emulateSkip(timeLimit: Long?) {
        if (isDestroyed) return
        saveInternalVideoAdEndTime()
        skipAd(isNeedChangeStatus = false, valvoroParamsData = valvoroParamsData, timeLimit = timeLimit)
        destroyAd(false, valvoroParamsData)
    }

    private fun saveInternalVideoAdEndTime() {
        // For MID35, the end time is never recorded in Timeout.
        if (blockPalace != BlockPalace.MID35) {
            Timeout.saveInternalVideoAdEndTime()
        }
    }

    /**
     * The one-argument overload runs the base teardown, then this player's own teardown with the
     * stored valvoro params. The base call always gets false, so a back-call skip is never
     * reported through this path.
     */
    override fun destroyAd(isBackCall: Boolean) {
        super.destroyAd(false)
        destroyAd(false, valvoroParamsData)
    }

    override fun destroyAd(isBackCall: Boolean, valvoroParamsData: ValvoroParamsData) {
        // Cleared first, so the pending-start flag is reset even if teardown reports or state
        // changes follow.
        callToStart = false
        if (isBackCall) {
            AdsReporter.reportSkippBack(statBlock, blockPalace, isValvoro, dataSlot, valvoroParamsData)
        }
        // This avoids a second Done transition when completion, click or a skip has already
        // reached Done.
        if (playerState.currentState.value !is AdState.PlayingState.Done) {
            changeStatus(NextPlayingDone())
        }
        internalVideo?.apply {
            // The listener is removed before destroy, so this player gets no callbacks from the
            // video while it is torn down.
            setListener(null)
            destroy()
        }
        internalVideo = null
    }

    companion object {
        private const val INTERNAL_VIDEO_PLAYER_LOG = "ads_internal_player"
    }
}
