/*
 * Shows one ad and reports to AdViewListener subscribers through its multicast delegate. play and
 * getMeta suspend, so they must be called from a coroutine.
 */
package ru.valvoro.interfaces

import ru.valvoro.core.MulticastDelegate
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.view.AdViewListener
import ru.valvoro.interfaces.adstate.AdMeta

/**
 * Вид, показывающий рекламу
 */
interface AdView {
    val multicast: MulticastDelegate<AdViewListener>
    fun prepare(data: Any?, adSettings: AdSettings)
    suspend fun play()
    fun release()
    suspend fun getMeta(): AdMeta
}
