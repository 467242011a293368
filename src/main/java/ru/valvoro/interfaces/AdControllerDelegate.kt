package ru.valvoro.interfaces

import ru.valvoro.ctc_android_adsdk.AdController

/**
 * Слушатель контроллера рекламы
 */
interface AdControllerDelegate {
    /** Контроллер готов; points - позиции рекламных точек в секундах */
    fun onAdControllerReady(controller: AdController, points: List<Double>)
}
