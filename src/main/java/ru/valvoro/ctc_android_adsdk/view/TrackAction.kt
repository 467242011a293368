package ru.valvoro.ctc_android_adsdk.view

import ru.valvoro.ctc_android_adsdk.adSettings.VastViewGoToContext

import kotlin.math.abs

/**
 * Действие, привязанное ко времени воспроизведения. process получает текущее время в секундах и
 * возвращает true, пока действие нужно сохранить.
 */
sealed class TrackAction {
    abstract fun process(time: Double): Boolean
}

/** Срабатывает один раз, когда время дошло до point. */
class Once(private val point: Double, private val action: () -> Unit) : TrackAction() {
    override fun process(time: Double): Boolean {
        // Fires at the first time at or past point, so a seek over it still fires.
        if (time < point) return true
        action()
        return false
    }
}

/** Срабатывает один раз, когда время оказалось в пределах precision от point. */
class OncePrecise(private val point: Double, private val precision: Double, private val action: () -> Unit) : TrackAction() {
    override fun process(time: Double): Boolean {
        // Unlike Once, a jump over the window never fires and the action stays. Example: point 10,
        // precision 0.5 fires from 9.5 to 10.5.
        if (abs(time - point) > precision) return true
        action()
        return false
    }
}

/** Срабатывает при каждом обновлении времени. */
fun Any(action: (Double) -> Unit): TrackAction = EveryTime(action)

class EveryTime(private val action: (Double) -> Unit) : TrackAction() {
    // Always returns true, so the action is never dropped.
    override fun process(time: Double): Boolean {
        action(time)
        return true
    }
}

/**
 * Действия пользователя над текущей рекламой
 */
interface UserPlayerActions {
    var isActive: Boolean
    fun pause()
    fun resume()
    fun skip()
    fun close()
    fun goto_(goTocontext: VastViewGoToContext)
    fun reset()
}
