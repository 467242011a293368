package ru.valvoro.interfaces.adstate

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Пустые метаданные для неприсвоенного баннера
 */
object NoBannerMeta : NoBannerAdMeta {
    /** Промис данных */
    override val dataPromise = GlobalScope.async {}

    /** Промис метаданных */
    override val metaPromise: Deferred<NoBannerMeta> = GlobalScope.async { NoBannerMeta }
}
