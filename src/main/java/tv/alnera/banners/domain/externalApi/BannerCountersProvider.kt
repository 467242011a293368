/*
 * Supplies install-relative counters: days and app launches since installation.
 */
package tv.alnera.banners.domain.externalApi

interface BannerCountersProvider {
    fun daysAfterInstall(): Int
    fun launchesAfterInstall(): Int
}
