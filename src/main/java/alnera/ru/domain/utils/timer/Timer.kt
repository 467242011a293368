/*
 * Delivers onTick to a listener on the main thread after a delay given in seconds, once or
 * repeating. The runnable re-posts itself while cycled is set; stop cancels pending ticks and
 * clears the listener.
 */
package alnera.ru.domain.utils.timer

import alnera.ru.domain.utils.timer.TimerInterface

import android.os.Handler
import android.os.Looper

open class Timer {

    private val handler = Handler(Looper.getMainLooper())

    var timerInterface: TimerInterface? = null
    private var timeout: Long? = null
    private var cycled = false

    private val runnable = object : Runnable {
        override fun run() {
            timerInterface?.onTick()
            if (cycled) {
                timeout?.let { interval ->
                    handler.postDelayed(this, interval)
                }
            }
        }
    }

    // timeout is given in seconds and stored in milliseconds
    open fun run(timeout: Long, cycled: Boolean) {
        // Drops any pending tick so calling run again restarts the schedule instead of adding a
        // second chain.
        handler.removeCallbacks(runnable)

        this.timeout = timeout * 1000
        this.cycled = cycled

        handler.postDelayed(runnable, this.timeout!!)
    }

    open fun stop() {
        handler.removeCallbacks(runnable)
        timerInterface = null
    }
}
