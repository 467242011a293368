/*
 * Contract for a store of one banner result: saved, read, cleared or prefetched.
 */
package tv.alnera.banners.domain

import tv.alnera.banners.domain.model.InfoBannerResult

interface InfoBannerStore {
    fun schedulePrefetch()
    fun peek(): InfoBannerResult?
    fun consume(): InfoBannerResult?
    fun clear()
    fun save(result: InfoBannerResult)
}
