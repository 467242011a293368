/*
 * Runs one Yandex instream video ad through the base ad player's lifecycle. setActionPlayer
 * filters each action and posts it to the main thread, where PREPARE builds an InstreamAdBinder
 * around the YandexVideoAdPlayer with this object as the content VideoPlayer, and START, PAUSE and
 * RESUME drive that video player and change status. SDK playback callbacks and the
 * AdPlayerCallback events (start, quartiles, errors) become status changes and AdsReporter
 * reports, all using the latest blockPalace. In TV mode a decor-view layout listener, added in
 * onAdStarted, keeps focus on the ad view until destroyAd removes it. The content VideoPlayer side
 * returns fixed values and reports itself prepared at once.
 */
package ru.alnera.ads.ad.players.yandex

import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.yandex.mobile.ads.instream.InstreamAd
import com.yandex.mobile.ads.instream.InstreamAdBinder
import com.yandex.mobile.ads.instream.player.content.VideoPlayer
import com.yandex.mobile.ads.instream.player.content.VideoPlayerListener
import com.yandex.mobile.ads.video.playback.VideoAdPlaybackListener
import com.yandex.mobile.ads.video.playback.model.VideoAd

import alnera.ru.android_ads.R

import ru.alnera.ads.ad.loaders.base.PlayerAction
import ru.alnera.ads.ad.players.base.BaseAdContainer
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.ad.players.base.NextCacheDone
import ru.alnera.ads.ad.players.base.NextCallStartPlayingState
import ru.alnera.ads.ad.players.base.NextChachePreparing
import ru.alnera.ads.ad.players.base.NextPlayingDone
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
import ru.alnera.ads.utils.AdsTuning

class YandexAdPlayer(
    private val appCompatActivity: AppCompatActivity,
    dataSlot: DataSlot,
    adIndex: Int,
    isValvoro: Boolean,
    private val instreamAd: InstreamAd,
    fullScreenBlock: FullScreenBlock,
    private val valvoroParamsData: ValvoroParamsData,
) : BaseAdPlayer(fullScreenBlock, dataSlot, adIndex, isValvoro), VideoPlayer,
    YandexVideoAdPlayer.AdPlayerCallback {

    private val layoutInflater = appCompatActivity.layoutInflater
    /**
     * Inflated from the layout resource; it supplies both the view the video renders into and the
     * instream ad view the binder attaches to, and it is what getBaseAdContainer hands to the base
     * class.
     */
    private val yandexAdContainer = YandexAdContainer(layoutInflater, R.layout.yandex_player_container)
    /**
     * One instance serves as the binder's ad player and as the target of START, PAUSE, RESUME and
     * destroy; it starts at the block's volume level.
     */
    private val yandexVideoAdPlayer = YandexVideoAdPlayer(
        appCompatActivity,
        yandexAdContainer.getPlayerView(),
        fullScreenBlock.volumeLevel
    )

    /**
     * Null until a PREPARE action has run on the main thread.
     */
    private var instreamAdBinder: InstreamAdBinder? = null
    /**
     * Set by the SDK through setVideoPlayerListener; prepareVideo notifies it.
     */
    private var videoPlayerListener: VideoPlayerListener? = null
    /**
     * Non-null only between onAdStarted and destroyAd; keeping the reference is what allows the
     * listener to be removed from the decor view later.
     */
    private var surfaceViewLayoutChangeListener: View.OnLayoutChangeListener? = null

    override fun getBaseAdContainer(): BaseAdContainer {
        return yandexAdContainer
    }

    init {
        // This object receives the start, quartile, loading and error callbacks below; a first
        // frame calls onFirstFrame only if it is set at that moment.
        yandexVideoAdPlayer.setAdPlayerCallback(this)
        yandexVideoAdPlayer.setOnFirstFrameRendered { onFirstFrame?.invoke() }
    }

    override suspend fun getRemainDuration(): Long {
        return yandexVideoAdPlayer.getRemainDuration()
    }

    override fun setActionPlayer(playerAction: PlayerAction, blockPalace: BlockPalace, isBackCall: Boolean) {
        // A destroyed player drops every action and only logs it.
        if (isDestroyed()) {
            AdsLogger.d(
                "ads_yandex_player",
                "Заблокирована попытка взаимодействия с уничтоженным плеером. action: $playerAction hashCode: ${hashCode()}"
            )
            return
        }
        // Every action except PAUSE and RESUME runs at most once: for example, a second PREPARE
        // already in playerActionPull is dropped, while PAUSE and RESUME may repeat.
        if ((playerAction == PlayerAction.PAUSE || playerAction == PlayerAction.RESUME).not() && playerActionPull.contains(playerAction)) {
            AdsLogger.d(
                "ads_yandex_player",
                "Заблокирована попытка повторного действия на плеер. Action: $playerAction hashCode: ${hashCode()}"
            )
            return
        }

        super.setActionPlayer(playerAction, blockPalace, isBackCall)

        AdsLogger.e("ads_yandex_player", "Set action: $playerAction")

        // Stored before posting, so callbacks and reports that fire later use this placement.
        this.blockPalace = blockPalace
        // Posting moves SDK and view work onto the UI thread, whatever thread called in; the
        // effects and status changes therefore happen after this method returns.
        Handler(Looper.getMainLooper()).post {
            when (playerAction) {
                PlayerAction.PREPARE -> {
                    // The binder links the ad, the ad video player, and this object acting as the
                    // content player.
                    val instreamAdBinder = InstreamAdBinder(
                        appCompatActivity.applicationContext,
                        instreamAd,
                        yandexVideoAdPlayer,
                        this@YandexAdPlayer
                    ).apply {
                        bind(yandexAdContainer.getInstreamAdView())
                        setVideoAdPlaybackListener(object : VideoAdPlaybackListener {
                            override fun onAdStarted(videoAd: VideoAd) {
                                AdsLogger.e("ads_yandex_player", "onAdStarted override")
                                changeStatus(NextStartPlayingState())
                            }

                            override fun onAdPrepared(videoAd: VideoAd) {
                                AdsLogger.e("ads_yandex_player", "onAdPrepared")
                                // Clearing the flag means a completion counts only after a later
                                // START sets it again.
                                setCallToStart(false)
                                changeStatus(NextCacheDone())
                            }

                            override fun onAdCompleted(videoAd: VideoAd) {
                                // A completion without a START call is logged and does not change
                                // status.
                                if (isCallToStart()) {
                                    AdsLogger.e("ads_yandex_player", "onAdCompleted")
                                    changeStatus(NextPlayingDone())
                                } else {
                                    AdsLogger.w("ads_yandex_player", "Not applyed by this dead player")
                                }
                            }

                            override fun onAdSkipped(videoAd: VideoAd) {
                                // Uses the base skip with its default status handling, unlike
                                // emulateSkip.
                                skipAd(
                                    valvoroParamsData = valvoroParamsData
                                )
                            }

                            override fun onAdClicked(videoAd: VideoAd) {
                                AdsReporter.reportClick(
                                    adsBlock = fullScreenBlock,
                                    isValvoro = isValvoro(),
                                    blockPalace = blockPalace,
                                    dataSlot = dataSlot,
                                    valvoroParamsData = valvoroParamsData
                                )
                            }

                            // The remaining SDK events are ignored; pause and resume status comes
                            // from the PlayerAction path instead.
                            override fun onAdPaused(videoAd: VideoAd) {}
                            override fun onAdResumed(videoAd: VideoAd) {}
                            override fun onAdStopped(videoAd: VideoAd) {}
                            override fun onImpression(videoAd: VideoAd) {}
                            override fun onVolumeChanged(videoAd: VideoAd, volume: Float) {}
                            override fun onAdError(videoAd: VideoAd) {}
                        })
                    }

                    this@YandexAdPlayer.instreamAdBinder = instreamAdBinder
                }

                PlayerAction.START -> {
                    // The flag is set before play so that the matching onAdCompleted is accepted.
                    setCallToStart(true)
                    changeStatus(NextCallStartPlayingState())
                    yandexVideoAdPlayer.play()
                }

                PlayerAction.PAUSE -> {
                    // PAUSE and RESUME both act on the video player first and then record the
                    // status.
                    yandexVideoAdPlayer.pause()
                    changeStatus(NextPlayingPause())
                }

                PlayerAction.RESUME -> {
                    yandexVideoAdPlayer.resume()
                    changeStatus(NextResumeAfterPause())
                }

                // Goes through the override below, so the focus listener and video player are
                // released; isBackCall is always false here whatever was passed in.
                PlayerAction.DESTROY -> destroyAd(false, valvoroParamsData)
                // PREPARING only records the state; nothing is sent to the SDK.
                PlayerAction.PREPARING -> changeStatus(NextChachePreparing())
            }
        }
    }

    override fun onAdStarted() {
        AdsLogger.e("ads_yandex_player", "onAdStarted")
        // Each start reports one VIDEO show for this block and placement.
        AdsReporter.reportShow(
            adsBlock = fullScreenBlock,
            dataSlot = dataSlot,
            block = Block.VIDEO,
            blockPalace = blockPalace,
            isValvoro = isValvoro(),
            valvoroParamsData = valvoroParamsData
        )

        val window = appCompatActivity.window
        val decorView = window.decorView

        // Removing the previous listener first keeps a repeated onAdStarted from stacking
        // listeners on the decor view.
        surfaceViewLayoutChangeListener?.let { decorView.removeOnLayoutChangeListener(it) }

        // In TV mode keep focus on the ad view while it is shown
        surfaceViewLayoutChangeListener = View.OnLayoutChangeListener {
            _, _, _, _, _, _, _, _, _ ->
                try {
                    val currentFocus = appCompatActivity.currentFocus
                    val instreamView = yandexAdContainer.getInstreamAdView()
                    // Focus is pulled back when it is nowhere, on the ad view itself, or outside
                    // the ad view; focus already on a child of the ad view is left alone.
                    if (AdsTuning.isTvMode() && (currentFocus == null || currentFocus === instreamView || currentFocus.isDescendantOf(instreamView).not())) {
                        instreamView.requestFocus()
                    }
                } catch (e: Exception) {
                    // Errors are logged and swallowed so a failure never breaks the layout pass.
                    AdsLogger.e("ads_yandex_player", "decorView layout listener failed")
                }
            }
            decorView.addOnLayoutChangeListener(surfaceViewLayoutChangeListener)
    }

    /**
     * Walks up the parent chain; true only for a strict ancestor, so a view is not a descendant of
     * itself.
     */
    private fun View.isDescendantOf(ancestor: View): Boolean {
        var parent = this.parent
        while (parent != null) {
            if (parent === ancestor) return true
            parent = parent.parent
        }
        return false
    }

    /**
     * Only logged; playback and status are unchanged.
     */
    override fun onLoadingTooLong() {
        AdsLogger.e("ads_yandex_player", "onLoadingTooLong")
    }

    override fun onAdFirstQuatile() {
        AdsLogger.e("ads_yandex_player", "onAdFirstQuatile")
        // Each quartile callback reports its matching Quartile with the same block, placement and
        // slot data.
        AdsReporter.reportQuartile(
            quartile = Quartile.FIRST,
            adsBlock = fullScreenBlock,
            blockPalace = blockPalace,
            dataSlot = dataSlot,
            isValvoro = isValvoro(),
            valvoroParamsData = valvoroParamsData
        )
    }

    override fun onAdMidQuartile() {
        AdsLogger.e("ads_yandex_player", "onAdMidQuartile")
        AdsReporter.reportQuartile(
            quartile = Quartile.MIDPOINT,
            adsBlock = fullScreenBlock,
            blockPalace = blockPalace,
            dataSlot = dataSlot,
            isValvoro = isValvoro(),
            valvoroParamsData = valvoroParamsData
        )
    }

    override fun onAdThirdQuatile() {
        AdsLogger.e("ads_yandex_player", "onAdThirdQuatile")
        AdsReporter.reportQuartile(
            quartile = Quartile.THIRD,
            adsBlock = fullScreenBlock,
            blockPalace = blockPalace,
            dataSlot = dataSlot,
            isValvoro = isValvoro(),
            valvoroParamsData = valvoroParamsData
        )
    }

    override fun onAdEndQuatile() {
        AdsLogger.e("ads_yandex_player", "onAdEndQuatile")
        AdsReporter.reportQuartile(
            quartile = Quartile.END,
            adsBlock = fullScreenBlock,
            blockPalace = blockPalace,
            dataSlot = dataSlot,
            isValvoro = isValvoro(),
            valvoroParamsData = valvoroParamsData
        )
    }

    override fun onShowError(error: String?) {
        AdsLogger.e("ads_yandex_player", "onShowError")
        // An error ends playback with NextPlayingDone before it is reported; a null message is
        // sent as "unknown error".
        changeStatus(NextPlayingDone())

        AdsReporter.reportErrorShow(
            adsBlock = fullScreenBlock,
            cause = error ?: "unknown error",
            blockPalace = blockPalace,
            dataSlot = dataSlot,
            isValvoro = isValvoro(),
            valvoroParamsData = valvoroParamsData
        )
    }

    /**
     * These content-player getters return constants: duration and position are 0 and volume is 1.
     */
    override fun getVideoDuration(): Long {
        return 0L
    }

    override fun getVideoPosition(): Long {
        return 0L
    }

    override fun getVolume(): Float {
        return 1f
    }

    override fun pauseVideo() {
        // Content pause and resume are only logged; the ad itself is paused through PlayerAction.
        AdsLogger.e("ads_yandex_player", "pauseVideo")
    }

    override fun prepareVideo() {
        AdsLogger.e("ads_yandex_player", "prepareVideo")
        // Reports prepared immediately; if no listener is set yet, nothing is notified.
        videoPlayerListener?.onVideoPrepared()
    }

    override fun resumeVideo() {
        AdsLogger.e("ads_yandex_player", "resumeVideo")
    }

    override fun setVideoPlayerListener(listener: VideoPlayerListener?) {
        videoPlayerListener = listener
    }

    override fun emulateSkip(timeLimit: Long?) {
        // The skip is recorded without a status change, then the player is torn down.
        skipAd(
            isNeedChangeStatus = false,
            valvoroParamsData = valvoroParamsData,
            timeLimit = timeLimit
        )
        destroyAd(false, valvoroParamsData)
    }

    override fun destroyAd(isBackCall: Boolean, valvoroParamsData: ValvoroParamsData) {
        // The listener is removed and the video player destroyed before the base class cleans up.
        surfaceViewLayoutChangeListener?.let { listener ->
            appCompatActivity.window.decorView.removeOnLayoutChangeListener(listener)
        }
        surfaceViewLayoutChangeListener = null
        yandexVideoAdPlayer.destroy()
        super.destroyAd(isBackCall, valvoroParamsData)
    }

    /**
     * Uses the valvoroParamsData given to the constructor.
     */
    override fun destroyAd(isBackCall: Boolean) {
        destroyAd(isBackCall, valvoroParamsData)
    }
}
