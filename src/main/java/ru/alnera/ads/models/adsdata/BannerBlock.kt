package ru.alnera.ads.models.adsdata

import ru.alnera.ads.utils.TypeSdk

/**
 * A banner block of the config; its widths are in percent of the 320 dp base width.
 */
data class BannerBlock(
    override val id: String,
    override val url: String,
    override val code: String,
    override val typeSdk: TypeSdk,
    override val typeIdentity: String,
    override val enableCache: Boolean,
    override val sort: Int,
    override val applovinSdkKey: String?,
    val widthPercent: Double,
    val maxWidthPercent: Double
) : AdsBlock(id, url, code, typeSdk, typeIdentity, enableCache, sort, applovinSdkKey)
