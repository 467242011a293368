/*
 * Wraps an IMA AdsManager as a BaseAdPlayer. Commands from setActionPlayer are posted to the main
 * thread and become AdsManager calls: init with rendering settings, start, pause, resume or
 * destroy. IMA reports back through onAdEvent and onAdError, which move the base player's status
 * and send show, quartile, click and error statistics. The flags startPrepare, callToStart and
 * isCacheDoneSent are shared by the command side and the callbacks. They decide whether an error
 * counts as a cache or a playing error, and whether LOADED or ALL_ADS_COMPLETED is acted on.
 */
package ru.alnera.ads.ad.players.ima

import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity

import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.alnera.ads.ad.enums.CacheErrors
import ru.alnera.ads.ad.enums.PlayErrors
import ru.alnera.ads.ad.loaders.base.PlayerAction
import ru.alnera.ads.ad.players.base.BaseAdContainer
import ru.alnera.ads.ad.players.base.BaseAdPlayer
import ru.alnera.ads.ad.players.base.NextCacheDone
import ru.alnera.ads.ad.players.base.NextCacheError
import ru.alnera.ads.ad.players.base.NextCallStartPlayingState
import ru.alnera.ads.ad.players.base.NextChachePreparing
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
import ru.alnera.ads.utils.SharedPref

/**
 * One instance serves both IMA listener interfaces, so every error and event from adsManager
 * arrives at this object.
 */
class ImaAdPlayer(
    private val appCompatActivity: AppCompatActivity,
    private val adsManager: AdsManager,
    private val imaAdContainer: ImaAdContainer,
    private val imaVideoAdPlayer: ImaVideoAdPlayer,
    fullScreenBlock: FullScreenBlock,
    dataSlot: DataSlot,
    adIndex: Int,
    isValvoro: Boolean,
    private val valvoroParamsData: ValvoroParamsData
) : BaseAdPlayer(
    fullScreenBlock,
    dataSlot,
    adIndex,
    isValvoro
), AdErrorEvent.AdErrorListener,
    AdEvent.AdEventListener {
    /**
     * Set on the first LOADED and never cleared here, so any later LOADED from the same manager
     * does not emit a second NextCacheDone.
     */
    private var isCacheDoneSent = false

    /**
     * Listeners are attached at construction, before any PREPARE, so events fired by
     * adsManager.init are not missed.
     */
    init {
        addListeners()

        // Media readiness is only logged; it does not change the player's status.
        imaVideoAdPlayer.onMediaReady = {
            onMediaPrefetched()
        }
        // The safe call means nothing happens when no first-frame callback has been assigned.
        imaVideoAdPlayer.onFirstFrameRendered = {
            onFirstFrame?.invoke()
        }
    }

    fun onMediaPrefetched() {
        AdsLogger.i("ads_ima_player", "Медиа префетчено в ExoPlayer")
    }

    /**
     * Builds the settings passed to adsManager.init on PREPARE; a fresh object is created on each
     * call.
     */
    private fun addRendererSettings(): AdsRenderingSettings {
        val sdkFactory = ImaSdkFactory.getInstance()
        val settings = sdkFactory.createAdsRenderingSettings()

        settings.apply {
            setFocusSkipButtonWhenAvailable(true)
            // The timeout is in milliseconds, so 8 * 1000 gives 8000 ms.
            loadVideoTimeout = 8 * 1000
            enablePreloading = true
            // The stored bitrate is divided by 1000 to get kbps, so a stored 2500000 becomes 2500.
            val bitrateKbps = SharedPref.getLastVideoFormatBitrate(appCompatActivity) / 1000
            AdsLogger.d("ads_ima_player", "addRendererSettings bitrateKbps=$bitrateKbps")

            // A result of zero or less leaves the SDK's own bitrate choice untouched.
            if (bitrateKbps > 0) {
                setBitrateKbps(bitrateKbps)
            }
        }

        return settings
    }

    /**
     * Called once, from init; calling it again would register this player a second time with the
     * same manager.
     */
    private fun addListeners() {
        adsManager.apply {
            addAdErrorListener(
                this@ImaAdPlayer
            )
            addAdEventListener(
                this@ImaAdPlayer
            )
        }
    }

    override fun getBaseAdContainer(): BaseAdContainer = imaAdContainer

    /**
     * Switches to the main dispatcher before reading the IMA ad and the player view's position,
     * then returns the result to the caller's context.
     */
    override suspend fun getRemainDuration(): Long {
        return withContext(Dispatchers.Main) {
            var remainDuration: Long = 0
            try {
                val curAd = adsManager.currentAd
                val player = imaAdContainer.playerView.player
                // The ad duration in seconds is scaled to milliseconds, then the position is
                // subtracted. A 30.0 s ad at position 12500 ms gives 17500. A null player counts
                // as position 0.
                remainDuration = (curAd.duration * 1000).toLong() - (player?.currentPosition ?: 0L)
            } catch (e: Exception) {
                // Any failure, including a missing current ad, is only logged, and the initial 0
                // is returned.
                AdsLogger.e("ads_ima_player", "${e.printStackTrace()}")
            }
            return@withContext remainDuration
        }
    }

    /**
     * Filters the action, hands it to the base class, and then performs the matching AdsManager
     * call later on the main thread.
     */
    override fun setActionPlayer(
        playerAction: PlayerAction,
        blockPalace: BlockPalace,
        isBackCall: Boolean
    ) {
        // Once the player is destroyed, every action, including PAUSE and RESUME, is dropped
        // without reaching the base class.
        if (this.isDestroyed) {
            AdsLogger.d(
                "ads_ima_player",
                "Заблокирована попытка взаимодействия с уничтоженным плеером. action: $playerAction hashCode: ${hashCode()}"
            )
            return
        } else if (playerAction != PlayerAction.PAUSE && playerAction != PlayerAction.RESUME) {
            if (playerActionPull.contains(playerAction)) {
                AdsLogger.d(
                    "ads_ima_player",
                    "Заблокирована попытка повторного действия на плеер. Action: $playerAction hashCode: ${hashCode()}"
                )
                return
            }
        }

        super.setActionPlayer(playerAction, blockPalace, isBackCall)
        AdsLogger.e(
            "ads_ima_player",
            "Set action: $playerAction hash: ${adsManager.hashCode()}"
        )
        // Stored before the post, so reports made by later callbacks use the placement from the
        // most recent action.
        this.blockPalace = blockPalace
        val uiThreadHandler = Handler(Looper.getMainLooper())

        // The when block runs asynchronously on the main looper, so this method returns before the
        // AdsManager has been touched.
        uiThreadHandler.post {
            when (playerAction) {
                // callToStart is set before start(). From then on, errors are reported as show
                // errors and ALL_ADS_COMPLETED is accepted.
                PlayerAction.START -> {
                    callToStart = true
                    changeStatus(NextCallStartPlayingState())
                    adsManager.start()
                }

                // startPrepare is raised before init so that the LOADED event it triggers finds
                // the flag set and can clear it.
                PlayerAction.PREPARE -> {
                    this.startPrepare = true
                    adsManager.init(addRendererSettings())
                }

                // Only changes status; no AdsManager call is made.
                PlayerAction.PREPARING -> {
                    changeStatus(NextChachePreparing())
                }

                PlayerAction.PAUSE -> {
                    adsManager.pause()
                }

                PlayerAction.RESUME -> {
                    adsManager.resume()
                }

                // Runs the full teardown, using the valvoro parameters from construction.
                PlayerAction.DESTROY -> {
                    destroyAd(isBackCall, valvoroParamsData)
                }
            }
        }
    }

    /**
     * Two independent choices are made here. The status kind follows isStartPrepare, and the
     * report kind follows callToStart.
     */
    override fun onAdError(adErrorEvent: AdErrorEvent) {
        AdsLogger.e("ads_ima_player", adErrorEvent.error.message.orEmpty())

        // While preparing, the error becomes NextCacheError; otherwise it becomes
        // NextPlayingError. Both use the UNDEFINED code.
        if (isStartPrepare) {
            changeStatus(
                NextCacheError(
                    CacheErrors.UNDEFINED,
                    adErrorEvent.error.message,
                    this.adIndex
                )
            )
        } else {
            changeStatus(
                NextPlayingError(
                    PlayErrors.UNDEFINED,
                    adErrorEvent.error.message,
                    this.adIndex
                )
            )
        }

        // After START the failure is reported as a show error; before START, or after LOADED has
        // cleared the flag, it is reported as a load error.
        if (callToStart) {
            AdsReporter.reportErrorShow(
                adsBlock = fullScreenBlock,
                cause = adErrorEvent.error.message.orEmpty(),
                blockPalace = blockPalace,
                dataSlot = dataSlot,
                isValvoro = isValvoro,
                valvoroParamsData = valvoroParamsData
            )
        } else {
            AdsReporter.reportErrorLoad(
                fullScreenBlock,
                "Preload error",
                adErrorEvent.error.message.orEmpty(),
                isValvoro,
                blockPalace,
                dataSlot,
                valvoroParamsData
            )
        }
    }

    override fun onAdEvent(adEvent: AdEvent) {
        AdsLogger.e("ads_ima_player", adEvent.type.toString())
        when (adEvent.type) {
            // Clears both flags before signalling NextCacheDone, so an error arriving before START
            // is treated as a load error.
            AdEvent.AdEventType.LOADED -> {
                if (isCacheDoneSent) {
                    AdsLogger.i("ads_ima_player", "Повторный LOADED, CacheDone уже отправлен")
                    return
                }
                isCacheDoneSent = true
                startPrepare = false
                callToStart = false
                changeStatus(NextCacheDone())
            }

            // The show is reported once per STARTED event, after the status change.
            AdEvent.AdEventType.STARTED -> {
                changeStatus(NextStartPlayingState())

                AdsReporter.reportShow(
                    adsBlock = fullScreenBlock,
                    dataSlot = dataSlot,
                    block = Block.VIDEO,
                    blockPalace = blockPalace,
                    isValvoro = isValvoro,
                    valvoroParamsData = valvoroParamsData
                )
            }

            // Only the END quartile is reported here. The NextPlayingDone status comes from
            // ALL_ADS_COMPLETED instead.
            AdEvent.AdEventType.COMPLETED -> {
                AdsReporter.reportQuartile(
                    quartile = Quartile.END,
                    adsBlock = fullScreenBlock,
                    blockPalace = blockPalace,
                    isValvoro = isValvoro,
                    dataSlot = dataSlot,
                    valvoroParamsData = valvoroParamsData
                )
            }

            AdEvent.AdEventType.FIRST_QUARTILE -> {
                AdsReporter.reportQuartile(
                    quartile = Quartile.FIRST,
                    adsBlock = fullScreenBlock,
                    blockPalace = blockPalace,
                    isValvoro = isValvoro,
                    dataSlot = dataSlot,
                    valvoroParamsData = valvoroParamsData
                )
            }

            AdEvent.AdEventType.MIDPOINT -> {
                AdsReporter.reportQuartile(
                    quartile = Quartile.MIDPOINT,
                    adsBlock = fullScreenBlock,
                    blockPalace = blockPalace,
                    isValvoro = isValvoro,
                    dataSlot = dataSlot,
                    valvoroParamsData = valvoroParamsData
                )
            }

            AdEvent.AdEventType.THIRD_QUARTILE -> {
                AdsReporter.reportQuartile(
                    quartile = Quartile.THIRD,
                    adsBlock = fullScreenBlock,
                    blockPalace = blockPalace,
                    isValvoro = isValvoro,
                    dataSlot = dataSlot,
                    valvoroParamsData = valvoroParamsData
                )
            }

            AdEvent.AdEventType.CLICKED -> {
                AdsReporter.reportClick(
                    adsBlock = fullScreenBlock,
                    blockPalace = blockPalace,
                    isValvoro = isValvoro,
                    dataSlot = dataSlot,
                    valvoroParamsData = valvoroParamsData
                )
            }

            // Status follows IMA's pause and resume events, not the commands sent from
            // setActionPlayer.
            AdEvent.AdEventType.PAUSED -> {
                changeStatus(NextPlayingPause())
            }

            AdEvent.AdEventType.RESUMED -> {
                changeStatus(NextResumeAfterPause())
            }

            // Skips through the base class using this player's valvoro parameters; the status
            // change uses skipAd's default.
            AdEvent.AdEventType.SKIPPED -> {
                skipAd(valvoroParamsData = valvoroParamsData)
            }

            // Acts only when START was requested. Without it, for example after LOADED cleared
            // callToStart and no START followed, the event is logged and ignored.
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                if (!callToStart) {
                    AdsLogger.w(
                        "ads_ima_player",
                        "${adEvent.type} Not applyed by this dead player"
                    )
                    return
                } else {
                    AdsLogger.i(
                        "ads_ima_player",
                        "${adEvent.type} Applyed"
                    )
                }

                // If preparation is still flagged, only startPrepare is cleared and no
                // NextPlayingDone is sent.
                if (isStartPrepare) {
                    AdsLogger.i(
                        "ads_ima_player",
                        "${adEvent.type} End of start prepared"
                    )
                    startPrepare = false
                } else {
                    AdsLogger.i(
                        "ads_ima_player",
                        "${adEvent.type} NextPlayingDone"
                    )
                    changeStatus(NextPlayingDone())
                }
            }

            else -> {

            }
        }
    }

    /**
     * Skips without changing status, optionally passing the time limit, and then destroys with
     * isBackCall set to false.
     */
    override fun emulateSkip(timeLimit: Long?) {
        skipAd(isNeedChangeStatus = false, valvoroParamsData, timeLimit = timeLimit)
        destroyAd(isBackCall = false, valvoroParamsData)
    }

    /**
     * The video player callbacks are detached before the manager is destroyed, so late media
     * callbacks cannot reach a destroyed player. The base teardown runs last.
     */
    override fun destroyAd(isBackCall: Boolean, valvoroParamsData: ValvoroParamsData) {
        imaVideoAdPlayer.onMediaReady = null
        imaVideoAdPlayer.onFirstFrameRendered = null
        adsManager.destroy()
        super.destroyAd(isBackCall, valvoroParamsData)
    }

    /**
     * Uses the valvoro parameters given to this player at construction.
     */
    override fun destroyAd(isBackCall: Boolean) {
        // Delegates to the other overload, so both paths run the same cleanup.
        destroyAd(isBackCall, valvoroParamsData)
    }
}
