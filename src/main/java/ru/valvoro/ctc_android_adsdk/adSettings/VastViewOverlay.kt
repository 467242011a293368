package ru.valvoro.ctc_android_adsdk.adSettings

import android.view.View

/**
 * Оверлей поверх VAST-рекламы
 */
interface VastViewOverlay {
    val view: View
    fun adLinkText(linkText: String?)
    fun adTitleText(titleText: String?)
    fun canClose(canClose: Boolean)
    fun canGoto(canGoto: Boolean)
    fun canSkip(canSkip: Boolean)
    fun isInteractive(isInteractive: Boolean)
    fun isLoading(isLoading: Boolean)
    fun isPlaying(isPlaying: Boolean)
    /**
     * Passing null detaches the current listener.
     */
    fun setActionListener(listener: VastViewOverlayListener?)
    fun updateCounter(current: Double, total: Double)
}

/**
 * Действия пользователя на оверлее
 */
interface VastViewOverlayListener {
    fun onPlay()
    fun onSkip()
    fun onClose()
    /**
     * context tells a tap on the label from a tap on the whole area.
     */
    fun onGoto(context: VastViewGoToContext)
}

/**
 * Откуда был переход по рекламе: по надписи или по всей площади
 */
enum class VastViewGoToContext { Label, Fullscreen }
