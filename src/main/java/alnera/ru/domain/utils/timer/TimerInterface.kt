/*
 * Callback that Timer invokes on the main thread each time its delay elapses.
 */
package alnera.ru.domain.utils.timer

interface TimerInterface {
    fun onTick()
}
