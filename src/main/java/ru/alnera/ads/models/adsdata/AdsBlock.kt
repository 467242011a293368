package ru.alnera.ads.models.adsdata

import ru.alnera.ads.utils.TypeSdk

/**
 * What every ad block of the config has, full-screen or banner.
 */
abstract class AdsBlock(
    open val id: String,
    open val url: String,
    open val code: String,
    open val typeSdk: TypeSdk,
    open val typeIdentity: String,
    open val enableCache: Boolean,
    open val sort: Int,
    open val applovinSdkKey: String?
)
