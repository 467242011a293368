/*
 * Watches for user inactivity during playback and, once a configured timeout passes, either pauses
 * playback or lowers the bitrate through AutoPauseListener. Configuration arrives as a flow from
 * AutoPauseUseCase, and each non-null value stops the current timer and starts a new one on a
 * main-looper handler. Ad state reported by the caller (ad playing, mid-roll slot open) defers the
 * action until the slot closes. restart() undoes an active pause or bitrate drop and rearms the
 * timer with the last configuration, while PiP or sound-only mode keeps the timer from starting.
 */
package alnera.ru.ctv.ui.player

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import alnera.ru.ctv.Advert.AndroidAdsManager
import alnera.ru.domain.utils.LogD
import alnera.ru.ctv.analytics.AutoPauseAnalytics
import alnera.ru.ctv.ui.ads.IsAdPlayingData
import alnera.ru.domain.models.config.AutoPause
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.usecases.AutoPauseUseCase
import ru.alnera.ads.events.typeslot.TypeSlotEvent
import tv.alnera.vitrinaevents.TechAnalytics

class AutoPauseManager(
    private val androidAdsManager: AndroidAdsManager,
    private val autoPauseUseCase: AutoPauseUseCase,
    lifeCycleScope: CoroutineScope,
    private val autoPauseListener: AutoPauseListener,
) {

    /**
     * Inside this class it is set true only by enableAutoPause; restart() reads it and
     * autoDropBitrateEnabled to decide which mode to undo.
     */
    var autoPauseEnabled = false
        set(value) {
            field = value
            LogD.e(AUTO_PAUSE_LOG_TAG, "** set auto pause enabled: $value **")
        }

    var autoDropBitrateEnabled = false
        set(value) {
            field = value
            LogD.e(AUTO_PAUSE_LOG_TAG, "** set auto drop enabled: $value **")
        }

    /**
     * Bitrate index captured just before a drop so restart() can hand it to resumeBitrate; every
     * reset sets it back to 0.
     */
    private var lastBitrateIndex = 0

    /**
     * Deferral flags set when the timer fires during an ad or open slot, and consumed by the
     * delayed action in onSlotClosed.
     */
    private var shouldEnablePauseAfterAd = false
        set(value) {
            field = value
            LogD.v(AUTO_PAUSE_LOG_TAG, "should enable pause is $value now")
        }

    private var shouldDropBitrateAfterAd = false
        set(value) {
            field = value
            LogD.v(AUTO_PAUSE_LOG_TAG, "should drop bitrate is $value now")
        }

    private var isOnlySound = false
    private var isPip = false

    /**
     * While true the timer still fires but takes no action.
     */
    private var onPauseClicked = false
    private var isAdPlaying = false
    private var isSlotOpened = false
    private var isMidRollEnabled = false

    /**
     * Timeout of the current configuration, sent with analytics; autoPauseEnableTime holds when
     * the last mode was switched on.
     */
    private var autoPauseInactivityTimeOut = 0L
    private var autoPauseEnableTime = 0L

    private var job: Job? = null

    private var channelData: ChannelData? = null

    /**
     * Main-looper handler that owns the inactivity timer; stop() removes every callback on it.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Fires once the inactivity timeout has elapsed
    private val runnable = Runnable {
        LogD.e(AUTO_PAUSE_LOG_TAG, "*** timer left, isMidrollEnabled = $isMidRollEnabled***")
        if (onPauseClicked) {
            LogD.e(AUTO_PAUSE_LOG_TAG, "timer left, but player on pause")
            return@Runnable
        }

        // With mid-rolls enabled the timer drops bitrate instead of pausing; for example, with
        // mid-rolls on and a mid-roll slot open it only sets shouldDropBitrateAfterAd, and the
        // drop runs 2000 ms after that slot closes.
        if (isMidRollEnabled) {
            if (!isAdPlaying && !isSlotOpened) {
                enableAutoDropBitrate()
            } else {
                LogD.e(AUTO_PAUSE_LOG_TAG, "timer left, but ad is playing, drop bitrate will after slot close")
                shouldDropBitrateAfterAd = true
            }
        } else {
            if (!isAdPlaying && !isSlotOpened) {
                enableAutoPause()
            } else {
                LogD.e(AUTO_PAUSE_LOG_TAG, "timer left, but ad is playing, pause will after slot close")
                shouldEnablePauseAfterAd = true
            }
        }
    }

    init {
        // Stores every emitted config, null included, so restart() reuses the latest one; a
        // non-null value replaces the running timer through stop() then start().
        lifeCycleScope.launch {
            autoPauseUseCase.getAutoPause().onEach { autoPause ->
                lastAutoPause = autoPause

                if (autoPause != null) {
                    stop()

                    start(autoPause)
                }
            }.launchIn(this)
        }
    }

    fun onSlotOpened(typeSlotEvent: TypeSlotEvent) {
        LogD.v(AUTO_PAUSE_LOG_TAG, "slot opened: $typeSlotEvent")
        // Only mid-roll slots block the timer action; other slot types leave the flag as it is.
        if (typeSlotEvent is TypeSlotEvent.MidRoll) {
            isSlotOpened = true
        }
    }

    fun onSlotClosed(typeSlotEvent: TypeSlotEvent) {
        LogD.v(AUTO_PAUSE_LOG_TAG, "slot closed: $typeSlotEvent")
        isSlotOpened = false
        // Any slot close clears the open flag, but a post-roll close never runs the deferred
        // action; a pending drop wins over a pending pause, and the action is posted 2000 ms later
        // on a new main-looper Handler.
        if (typeSlotEvent !is TypeSlotEvent.PostRoll && (shouldEnablePauseAfterAd || shouldDropBitrateAfterAd)) {
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    LogD.d(AUTO_PAUSE_LOG_TAG, "delayed reaction after slot close")
                    if (shouldDropBitrateAfterAd) {
                        enableAutoDropBitrate()
                    } else if (shouldEnablePauseAfterAd) {
                        enableAutoPause()
                    }
                },
                2000L
            )
        }
    }

    fun onPauseClicked(value: Boolean) {
        LogD.v(AUTO_PAUSE_LOG_TAG, "onPauseClicked: $value")
        onPauseClicked = value
    }

    fun isPauseClicked(): Boolean {
        return onPauseClicked
    }

    private var lastAutoPause: AutoPause? = null

    fun isAdPlaying(isAdPlayingData: IsAdPlayingData) {
        // resetParamsToDefaultValues sets this back to false, so it reads false until the next
        // report.
        isAdPlaying = isAdPlayingData.isAdPlaying
        LogD.v(AUTO_PAUSE_LOG_TAG, "is ad playing: ${isAdPlayingData.isAdPlaying}")
    }

    fun setIsMidRollEnabled(value: Boolean) {
        isMidRollEnabled = value
        LogD.v(AUTO_PAUSE_LOG_TAG, "isMidRollEnabled: $value")
    }

    fun setChannelData(channelData: ChannelData) {
        this.channelData = channelData
    }

    fun restart() {
        LogD.d(
            AUTO_PAUSE_LOG_TAG,
            "restart autopause:\n" +
                    "isAdPlaying is $isAdPlaying\n" +
                    "pauseEnabled is $autoPauseEnabled\n" +
                    "dropEnabled is $autoDropBitrateEnabled"
        )
        // Does nothing while an ad plays or a mid-roll slot is open; otherwise it undoes the
        // active mode, checking pause first, reports how long it was on, then rearms from
        // lastAutoPause.
        if (!isAdPlaying && !isSlotOpened) {
            if (autoPauseEnabled) {
                autoPauseListener.onPauseDisabled(true)
                AutoPauseAnalytics.sendDisable(
                    timerValue = autoPauseInactivityTimeOut,
                    autoPauseEnableTime = autoPauseEnableTime
                )
            } else if (autoDropBitrateEnabled) {
                // Metrics were denied by enableAutoDropBitrate and are allowed again before the
                // previous bitrate returns.
                TechAnalytics.allowSendMetrics()
                autoPauseListener.resumeBitrate(lastBitrateIndex)
                AutoPauseAnalytics.sendDisable(
                    timerValue = autoPauseInactivityTimeOut,
                    autoPauseEnableTime = autoPauseEnableTime
                )
            }

            // start is skipped when no config has arrived yet or the last one emitted was null.
            stop()

            lastAutoPause?.let { lastAutoPause ->
                start(lastAutoPause)
            }
        }
    }

    fun setOnlySound(value: Boolean) {
        isOnlySound = value
    }

    fun stop() {
        try {
            LogD.e(AUTO_PAUSE_LOG_TAG, "auto pause stop")
            // Clears state first, then removes every pending callback on handler, which cancels
            // the inactivity timer.
            resetParamsToDefaultValues()
            handler.removeCallbacksAndMessages(null)
            job?.cancel()
            job = null
        } catch (e: Exception) {
        }
    }

    fun start(autoPause: AutoPause) {
        // The timer is not armed in sound-only or PiP mode; setIsPip(false) later rearms it
        // through restart().
        if (!isOnlySound && !isPip) {
            LogD.e(AUTO_PAUSE_LOG_TAG, "start auto pause logic, enabled: ${autoPause.enabled}, timeout: ${autoPause.inactivityHours} millis")
            resetParamsToDefaultValues()
            autoPauseInactivityTimeOut = autoPause.inactivityHours
            if (autoPause.enabled) {
                // inactivityHours is passed unchanged as the delay in milliseconds; a disabled
                // config leaves no timer running.
                handler.postDelayed(runnable, autoPause.inactivityHours)
            } else {
                LogD.e(AUTO_PAUSE_LOG_TAG, "auto pause enabled false")
            }
        } else {
            LogD.e(AUTO_PAUSE_LOG_TAG, "unable to start autoPauseManager: onlySound is $isOnlySound, pip is $isPip")
        }
    }

    private fun resetParamsToDefaultValues() {
        LogD.e(AUTO_PAUSE_LOG_TAG, "reset params to default values")
        // Undoes what enableAutoDropBitrate set on the ads manager and metrics; ad and slot flags
        // are also cleared here.
        androidAdsManager.isAutoPaused(false)

        this.lastBitrateIndex = 0
        this.autoPauseEnabled = false
        this.autoDropBitrateEnabled = false
        this.shouldEnablePauseAfterAd = false
        this.shouldDropBitrateAfterAd = false
        this.isAdPlaying = false
        this.isSlotOpened = false

        TechAnalytics.allowSendMetrics()
    }

    private fun enableAutoPause() {
        // Analytics and the enable time need channelData; without it the pause still happens, but
        // autoPauseEnableTime keeps its old value.
        channelData?.let {

            // When switching from a bitrate drop, the drop is first reported as disabled.
            if (autoDropBitrateEnabled) {
                AutoPauseAnalytics.sendDisable(
                    timerValue = autoPauseInactivityTimeOut,
                    autoPauseEnableTime = autoPauseEnableTime
                )
            }

            autoPauseEnableTime = System.currentTimeMillis()

            AutoPauseAnalytics.sendEnablePause(
                timerValue = autoPauseInactivityTimeOut,
                channel = it
            )
        }
        LogD.e(AUTO_PAUSE_LOG_TAG, "auto pause enabled")
        autoPauseListener.onPauseEnabled()
        this.autoDropBitrateEnabled = false
        this.autoPauseEnabled = true
        this.shouldEnablePauseAfterAd = false
    }

    private fun enableAutoDropBitrate() {
        autoPauseEnableTime = System.currentTimeMillis()
        channelData?.let {
            AutoPauseAnalytics.sendEnableAds(
                timerValue = autoPauseInactivityTimeOut,
                channel = it,
            )
        }
        LogD.e(AUTO_PAUSE_LOG_TAG, "auto drop bitrate enabled")
        // The index is read before dropBitrate so restart() can return to it.
        lastBitrateIndex = autoPauseListener.getCurrentBitrateIndex()
        autoPauseListener.dropBitrate()
        // The ads manager is told of auto pause only in drop mode; metrics stay denied until the
        // next reset or restart.
        androidAdsManager.isAutoPaused(true)
        this.autoPauseEnabled = false
        this.autoDropBitrateEnabled = true
        this.shouldDropBitrateAfterAd = false
        TechAnalytics.denySendMetrics()
    }

    fun setIsPip(value: Boolean) {
        LogD.e(AUTO_PAUSE_LOG_TAG, "set pip is $value")
        isPip = value
        // Entering PiP stops the timer; leaving it calls restart(), which rearms only when no ad
        // or mid-roll slot is active.
        if (value) {
            stop()
        } else {
            restart()
        }
    }

    /**
     * Callbacks the manager drives; restart() passes true to onPauseDisabled.
     */
    interface AutoPauseListener {
        fun onPauseEnabled()
        fun dropBitrate()
        fun resumeBitrate(index: Int)
        fun getCurrentBitrateIndex(): Int
        fun onPauseDisabled(showPauseRoll: Boolean)
    }

    companion object {
        /**
         * Returns the full stack trace of e as text.
         */
        fun exceptionToString(e: Exception): String {
            return e.stackTraceToString()
        }
    }
}
