/*
 * Receives callbacks while a VAST ad is unwrapped and played. Wrapper steps get the Ad.Wrapper,
 * and the final steps get the resolved Ad.InLine, each tagged with the VAST session id.
 */
package ru.valvoro.ctc_android_adsdk.adSettings

import ru.valvoro.models.Ad

/**
 * Перехватчик состояний загрузки VAST
 */
interface VastProcessingListener {
    fun gotWrapperAd(ad: Ad.Wrapper, vastSessionId: String)
    fun gotErrorWhileUnwrap(ad: Ad.Wrapper, error: Throwable, vastSessionId: String)
    fun gotNoBannerWhileUnwrap(ad: Ad.Wrapper, vastSessionId: String)
    fun endProcessingAd(ad: Ad.InLine, vastSessionId: String)
    fun startPlayingAd(ad: Ad.InLine, vastSessionId: String)
    fun endPlayingAd(ad: Ad.InLine, vastSessionId: String)
}
