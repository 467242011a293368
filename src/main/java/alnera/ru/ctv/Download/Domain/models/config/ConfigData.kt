/*
 * Holds the app configuration that Moshi reads from one JSON object. Each property is bound to its
 * JSON key by its @Json name, and codegen builds the adapter at compile time. Lists, maps and
 * scalars carry ad, region, payment, pack and EPG settings for the rest of the app.
 */
package alnera.ru.ctv.Download.Domain.models.config

import alnera.ru.domain.models.config.AdsData

import alnera.ru.domain.models.config.PaymentData
import alnera.ru.domain.models.config.RegionData
import alnera.ru.domain.models.config.RegionsData
import alnera.ru.domain.models.config.VpaidData

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import alnera.ru.domain.ProfileType

/**
 * A key may be missing from the JSON only if its property has a default here; then the default is
 * used, for example packs becomes an empty list and valvoroRequestInterval becomes 10. profileType
 * is ignored by Moshi, so it is always DEFAULT after parsing and can only change through its
 * setter.
 */
@JsonClass(generateAdapter = true)
data class ConfigData @JvmOverloads constructor(
    @Json(name = "current_time") val currentTime: CurrentTimeData?,
    @Json(name = "hashsum") val hashSum: String,
    @Json(name = "regions") val regions: List<RegionsData>,
    @Json(name = "ads") var ads: List<AdsData> = listOf(),
    @Json(name = "ads_midroll") var adsMidroll: List<AdsData> = listOf(),
    @Json(name = "ads_banners") var adsBanners: List<AdsData> = listOf(),
    @Json(name = "ads_global") val adsGlobal: AdsGlobalData,
    @Json(name = "ads_beat") val adsBeats: List<AdsBeatData>,
    @Json(name = "ads_beat_global") val adsBeatGlobal: AdsBeatGlobalData,
    @Json(name = "rate_timeout") val rateTimeout: Long,
    @Json(name = "vpaid") val vpaid: VpaidData,
    @Json(name = "share_text") val shareText: String,
    @Json(name = "ads_channels_defaults") val adsChannelsDefaults: AdsChannelsDefaultsData,
    @Json(name = "ads_channels") val adsChannels: Map<String, AdsChannelData>,
    @Json(name = "ads_midrolls_pattern") val adsMidrollsPattern: Map<String, AdsMidrollPatternData>,
    @Json(name = "ads_replace_param") var adsParamsForReplace: Map<String, Map<String, String>> = mapOf(),
    @Json(name = "get_epg_category") val getEpgCategory: List<Long>,
    @Json(name = "region") val region: RegionData,
    @Json(name = "midroll_channels") val midrollChannels: List<String> = listOf(),
    @Json(name = "payment") var payment: PaymentData = PaymentData(),
    @Json(name = "packs") var packs: List<PackData> = listOf(),
    @Json(name = "interval_request_v") var valvoroRequestInterval: Long = 10,
    @Json(name = "cache_ttl_v") var valvoroCacheTime: Long = 10,
    @Json(name = "chromecast_id") var chromecastId: String = "YOUR_CAST_APP_ID",
    @field:Json(ignore = true) var profileType: ProfileType = ProfileType.DEFAULT,
    @Json(name = "yandex_sdk_url") var yandexSdkUrl: String?
)
