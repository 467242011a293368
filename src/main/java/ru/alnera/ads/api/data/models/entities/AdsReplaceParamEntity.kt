package ru.alnera.ads.api.data.models.entities

/**
 * The values a channel puts into the ad tags in place of its macros; key is the channel id.
 */
data class AdsReplaceParamEntity(
    val key: String,
    val adChannelIdSbsell: String,
    val adChannelTheme: String,
    val adChannelCategory: String
)
