package ru.valvoro.ctc_android_adsdk.adSettings

import android.view.ViewGroup
import ru.valvoro.models.AdMediaFileType

/**
 * Интерфейс настроек плеера
 */
interface VastSettings : AdSettings {
    /**
     * Коллекция обрабатываемых типов медиа файлов
     */
    val fileTypes: Array<AdMediaFileType>

    /**
     * Возможность открытия урла во webView или отдельным окном
     */
    val showUrlHandler: (url: String) -> Unit

    /**
     * Перехватчик состояний загрузки VAST
     */
    val vastProcessingListener: VastProcessingListener?

    /**
     * Перехватчик действий VAST
     */
    val vastTrackingListener: VastViewOverlayTrackingListener?

    /**
     * Продюссер свойстива создания кастомного оверлея
     */
    val adLoadingOverlayProducer: (() -> AdLoadingOverlay)?

    /**
     * Вид, в который вкладывается рекламный контент
     */
    override val inlineView: () -> ViewGroup

    /**
     * Продюссер свойстива создания кастомного оверлея
     */
    val vastViewOverlayProducer: (() -> VastViewOverlay)?

}
