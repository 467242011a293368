package ru.valvoro.interfaces

import kotlinx.coroutines.Deferred
import ru.valvoro.interfaces.adstate.AdMeta

/**
 * Источник рекламного контента: вид, данные для него и метаданные
 */
interface AdContentProvider<T> {
    fun adView(): T?
    suspend fun getData(): Deferred<Any?>
    /**
     * Both return Deferred, so the caller chooses when to wait for data and metadata.
     */
    suspend fun getMeta(): Deferred<AdMeta>
}
