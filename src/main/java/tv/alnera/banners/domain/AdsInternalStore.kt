/*
 * Contract for fetching video banners per channel and slot, then consuming or releasing them by
 * key.
 */
package tv.alnera.banners.domain

import tv.alnera.banners.domain.model.InfoVideoBanner

interface AdsInternalStore {
    suspend fun getBanner(channelId: Long, slotType: String): Pair<String?, InfoVideoBanner>?
    fun consume(key: String): InfoVideoBanner?
    fun release(key: String)
    fun prefetch()
}
