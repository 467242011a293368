package ru.valvoro.ctc_android_adsdk

/**
 * Контроллер рекламы в плеере
 */
interface AdController {
    /** Разбирает рекламную разметку (JSON строкой или байтами); jsonPath - путь к ней в документе */
    @Throws(Exception::class)
    fun initialize(initData: Any, jsonPath: String? = null)
    fun cancel()
    fun refresh()

    /**
     * An empty companion lets extensions be declared on AdController itself.
     */
    companion object
}
