/*
 * Supplies a view plus start and stop calls for its loading animation.
 */
package ru.valvoro.ctc_android_adsdk.adSettings

import android.view.View

/**
 * Кастомный оверлей загрузки рекламы
 */
interface AdLoadingOverlay {
    val view: View
    fun startLoadingAnimation()
    fun endLoadingAnimation()
}
