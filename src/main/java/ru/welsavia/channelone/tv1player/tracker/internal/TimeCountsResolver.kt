/*
 * Measures how many seconds the player spends in each state by keeping one repeating tick Runnable
 * at a time queued on a main-looper Handler. Each tick adds one to the counter for the current
 * state in countsContainer. Every state callback goes through setCurrentTask, which drops whatever
 * is queued and schedules the new state's task. Buffering is tracked apart, so the earlier state
 * resumes when buffering ends. onGoToBackground and release stop ticking without touching
 * timerState, and onResume restarts that state's task.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import android.os.Handler
import android.os.Looper
import ru.welsavia.channelone.tv1player.tracker.internal.model.TimerCountsContainer
import ru.welsavia.channelone.tv1player.tracker.internal.model.TimerState
import ru.welsavia.channelone.tv1player.util.Loggi

internal class TimeCountsResolver : TrackerTimerStateChanger, TimersProvider {

    /**
     * Live totals that every tick writes into; getCurrentPlayerTimersAndClear resets them through
     * clearTimers.
     */
    private var countsContainer = TimerCountsContainer.createNewContainer()
    /**
     * CREATED only until init runs, so the first setCurrentTask always sees a change.
     */
    private var timerState = TimerState.CREATED
    /**
     * Last non-buffering state set. Example: PAUSED, then BUFFERING, then onBuffering(false)
     * resumes pausedTime ticks.
     */
    private var beforeBufferingState = TimerState.CREATED

    private val timersHandler = Handler(Looper.getMainLooper())

    /**
     * Each task bumps its own counter and reposts itself, so it counts once per interval until the
     * handler queue is cleared.
     */
    private val initTimerTask = object : Runnable {
        override fun run() {
            countsContainer.initTime.incrementAndGet()
            Loggi.d("TRACKER_TIMERS is $countsContainer")
            timersHandler.postDelayed(this, TIMER_TICK_INTERVAL)
        }
    }

    private val preparingTimerTask = object : Runnable {
        override fun run() {
            countsContainer.preparingTime.incrementAndGet()
            Loggi.d("TRACKER_TIMERS is $countsContainer")
            timersHandler.postDelayed(this, TIMER_TICK_INTERVAL)
        }
    }

    private val bufferingTimerTask = object : Runnable {
        override fun run() {
            countsContainer.bufferingTime.incrementAndGet()
            Loggi.d("TRACKER_TIMERS is $countsContainer")
            timersHandler.postDelayed(this, TIMER_TICK_INTERVAL)
        }
    }

    private val adTimeTask = object : Runnable {
        override fun run() {
            countsContainer.adTime.incrementAndGet()
            Loggi.d("TRACKER_TIMERS is $countsContainer")
            timersHandler.postDelayed(this, TIMER_TICK_INTERVAL)
        }
    }

    private val pauseTimerTask = object : Runnable {
        override fun run() {
            countsContainer.pausedTime.incrementAndGet()
            Loggi.d("TRACKER_TIMERS is $countsContainer")
            timersHandler.postDelayed(this, TIMER_TICK_INTERVAL)
        }
    }

    private val mainContentTimerTask = object : Runnable {
        override fun run() {
            countsContainer.mainContentTime.incrementAndGet()
            Loggi.d("TRACKER_TIMERS is $countsContainer")
            timersHandler.postDelayed(this, TIMER_TICK_INTERVAL)
        }
    }

    private val blackoutTimerTask = object : Runnable {
        override fun run() {
            countsContainer.blackOutTime.incrementAndGet()
            Loggi.d("TRACKER_TIMERS is $countsContainer")
            timersHandler.postDelayed(this, TIMER_TICK_INTERVAL)
        }
    }

    init {
        setCurrentTask(TimerState.INIT)
    }

    private fun clearTimers() {
        countsContainer.clearTimers()
    }

    /**
     * NULL and CREATED map to one-shot Runnables that only log and never repost, so switching to
     * them leaves nothing counting.
     */
    private fun getCurrentTask(state: TimerState): Runnable {
        return when (state) {
            TimerState.INIT -> initTimerTask
            TimerState.BUFFERING -> bufferingTimerTask
            TimerState.AD -> adTimeTask
            TimerState.PAUSED -> pauseTimerTask
            TimerState.PREPARING -> preparingTimerTask
            TimerState.MAIN_CONTENT -> mainContentTimerTask
            TimerState.BLACKOUT -> blackoutTimerTask
            TimerState.NULL -> Runnable {
                Loggi.d("State is NULL, stop all timers")
            }
            TimerState.CREATED -> Runnable {
                Loggi.d("State is CREATED, do nothing")
            }
        }
    }

    private fun setCurrentTask(state: TimerState) {
        val currentTask = getCurrentTask(state)
        // Entering BUFFERING has its own branch so beforeBufferingState is kept. Repeating the
        // current state falls to else and leaves the running tick alone.
        val isStateChanged = timerState != state && state != TimerState.BUFFERING
        val isBufferingStarted = timerState != state && state == TimerState.BUFFERING

        when {
            isStateChanged -> {
                // Removes the old state's pending tick; without it two counters would advance
                // together.
                timersHandler.removeCallbacksAndMessages(null)
                Loggi.d("Timer state set to $state")
                // The first increment comes one interval after this message runs, so a state left
                // within about a second records nothing.
                timersHandler.post { timersHandler.postDelayed(currentTask, TIMER_TICK_INTERVAL) }

                timerState = state
                beforeBufferingState = state
            }
            // The state before buffering is kept so it can be restored when buffering ends
            isBufferingStarted -> {
                timersHandler.removeCallbacksAndMessages(null)
                Loggi.d("Timer state set to $state")
                timersHandler.post { timersHandler.postDelayed(currentTask, TIMER_TICK_INTERVAL) }

                timerState = state
            }
            else -> Loggi.d("Timer state is $state already")
        }
    }

    /**
     * Restarts ticking for timerState without comparing states. The removal runs inside the posted
     * message, so it also clears any tick queued earlier.
     */
    private fun resumeCurrentTask() {
        val currentTask = getCurrentTask(timerState)
        Loggi.d("Timer state resumed to $timerState")
        timersHandler.post {
            timersHandler.removeCallbacksAndMessages(null)
            timersHandler.postDelayed(currentTask, TIMER_TICK_INTERVAL)
        }
    }

    override fun onMainContentStarted() {
        setCurrentTask(TimerState.MAIN_CONTENT)
    }

    override fun onAdStarted() {
        setCurrentTask(TimerState.AD)
    }

    /**
     * Ending buffering that was never started finds beforeBufferingState equal to timerState and
     * only logs.
     */
    override fun onBuffering(isBuffering: Boolean) {
        if (isBuffering) setCurrentTask(TimerState.BUFFERING)
        else setCurrentTask(beforeBufferingState)
    }

    override fun onResume() {
        resumeCurrentTask()
    }

    override fun onBlackoutStarted() {
        setCurrentTask(TimerState.BLACKOUT)
    }

    override fun onClear() {
        setCurrentTask(TimerState.NULL)
    }

    override fun onPreparing() {
        setCurrentTask(TimerState.PREPARING)
    }

    override fun onPaused() {
        setCurrentTask(TimerState.PAUSED)
    }

    /**
     * The copy is taken before clearTimers, so the caller gets totals up to now while ticking
     * continues in the same state.
     */
    override fun getCurrentPlayerTimersAndClear(): TimerCountsContainer {
        return countsContainer.copy().also {
            clearTimers()
        }
    }

    /**
     * timerState is kept, so onResume restarts the same counter.
     */
    override fun onGoToBackground() {
        Loggi.d("Player is coming to background, stop all timers")
        timersHandler.removeCallbacksAndMessages(null)
    }

    override fun release() {
        Loggi.d("Release timers")
        timersHandler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * In milliseconds, so each counter step is one second.
         */
        private const val TIMER_TICK_INTERVAL = 1000L
    }
}
