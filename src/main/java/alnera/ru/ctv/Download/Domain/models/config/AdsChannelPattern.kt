/*
 * Declares read accessors for five channel ad settings whose names match AdsChannelData
 * properties.
 */
package alnera.ru.ctv.Download.Domain.models.config

interface AdsChannelPattern {
    fun allowFirstStart(): Boolean
    fun adsCount(): Int
    fun allowNotTargetAds(): Boolean
    fun showButtonAndText(): Boolean
    fun showInterstitialTarget(): Boolean
}
