/*
 * Runs onTick on the main thread after a delay given in seconds, and repeats it when cycled. run
 * cancels any pending tick before scheduling, so only one schedule is ever live; stop cancels
 * ticks and drops the listener.
 */
package tv.alnera.adsmodule.utils.timer

import android.os.Handler
import android.os.Looper
import alnera.ru.domain.utils.timer.TimerInterface

open class Timer {

    private val handler = Handler(Looper.getMainLooper())

    var timerInterface: TimerInterface? = null

    private val runnable = object : Runnable {
        override fun run() {
            timerInterface?.onTick()
            if (cycled && timeout != null) {
                handler.postDelayed(this, timeout!!)
            }
        }
    }

    private var timeout: Long? = null
    private var cycled: Boolean = false

    open fun run(timeout: Long, cycled: Boolean) {
        handler.removeCallbacksAndMessages(null)
        // Seconds to milliseconds: run(5, true) posts the first tick after 5000 ms.
        this.timeout = timeout * 1000
        this.cycled = cycled
        handler.postDelayed(runnable, this.timeout!!)
    }

    open fun stop() {
        handler.removeCallbacksAndMessages(null)
        timerInterface = null
    }
}
