package ru.valvoro.ctc_android_adsdk.adSettings

/**
 * Настройки запросов рекламы
 */
interface HSSAdConfig {
    /**
     * Дополнительные параметры запроса рекламы
     */
    val customQueryParams: () -> Map<String, String>
}
