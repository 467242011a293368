package ru.valvoro.ctc_android_adsdk.adSettings

import android.view.ViewGroup
import ru.valvoro.models.RollType

/**
 * Интерфейс настроек плеера
 */
public interface AdSettings : HSSAdConfig {

    /**
     * Обработчик лоадера
     */
    val adLoadingCallback: ((rollType: RollType, adsCount: Int, message: String) -> Unit)?

    /**
     * Конфирмейшин
     */
    public var adShowConfirmation: (((Boolean) -> Unit) -> Unit)?


    /**
     * Вид, в который вкладывается рекламный контент
     */
    public val inlineView: () -> ViewGroup

    /**
     * Принудить https запросы
     */
    public val forceHttps: Boolean

    /**
     * Флаг ТВ-плеера
     */
    public val isTvPlayer: Boolean

}
