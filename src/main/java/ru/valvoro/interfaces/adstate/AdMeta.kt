package ru.valvoro.interfaces.adstate

import kotlinx.coroutines.Deferred

/**
 * Метаданные рекламы
 */
interface AdMeta

/**
 * Метаданные пустого слота
 */
interface NoBannerAdMeta : AdMeta {
    /**
     * Both values may still be pending when this metadata is handed out.
     */
    val dataPromise: Deferred<Any?>
    val metaPromise: Deferred<AdMeta>
}

/**
 * Метаданные VAST-рекламы
 */
class VastAdMeta(private val exclusive: Boolean) : AdMeta {
    /** Эксклюзивная реклама: после неё ролик блока не продолжается */
    fun isExclusive() = exclusive
}
