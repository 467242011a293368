/*
 * Holds the parsed app configuration as a Moshi-mapped model, using Kotlin defaults for keys the
 * JSON omits. A companion extension then builds a ConfigData from a subset of these fields plus a
 * caller-supplied minute count.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter requires hashsum, regions, share_text and region, which have no defaults,
 * and throws on a missing one. Absent optional keys take the listed defaults. An explicit JSON
 * null for tvis_enabled_channels yields null rather than the empty list.
 */
@JsonClass(generateAdapter = true)
data class ConfigParser(
    @Json(name = "hashsum") val hashSum: String,
    @Json(name = "regions") val regions: List<RegionsData>,
    @Json(name = "share_text") val shareText: String,
    @Json(name = "region") val region: RegionData,
    @Json(name = "interval_request_v") val valvoroRequestInterval: Long = 10,
    @Json(name = "chromecast_id") val chromecastId: String = "CAST_APP_ID_PLACEHOLDER",
    @Json(name = "vpn_enabled") val vpnEnabled: Boolean = false,
    @Json(name = "date_activate_v") val dateActivateV: Long = 0,
    @Json(name = "date_activate_m") val dateActivateM: Long = 0,
    @Json(name = "date_activate_n") val dateActivateN: Long = 0,
    @Json(name = "lime_events_url") val rumEventsUrl: String? = null,
    @Json(name = "current_time") val currentTime: CurrentTimeData? = null,
    @Json(name = "payment") val payment: PaymentData = PaymentData(),
    @Json(name = "packs") val packs: List<PackData> = emptyList(),
    @Json(name = "tvis_enabled_channels") val tvisEnabledChannels: List<Int>? = emptyList(),
    @Json(name = "docs") val docsData: DocsData = DocsData(),
    @Json(name = "auto_pause") val autoPause: AutoPause = AutoPause(),
    @Json(name = "teleport") val teleportState: TeleportData = TeleportData(),
    @Json(name = "start_category_id") val startCategoryId: Int? = null,
    @Json(name = "start_popular_category") val startPopularCategory: Boolean = false,
    @Json(name = "max_quality_auto") val maxQualityAuto: Int = 0,
    @Json(name = "max_quality_saving_traffic") val maxQualitySavingTraffic: Int = 0,
    @Json(name = "criterion_rotation") val criterionRotations: List<Int> = emptyList(),
    @Json(name = "replace_values_monitoring") val replaceMonitoringPackageName: String? = null,
) {
    companion object {
        /**
         * Because this extension lives in the companion, callers need it in scope, for example
         * through an import of ConfigParser.Companion.mapToConfigData. Only the fields named below
         * carry over; shareText, payment, packs and the other fields are not passed to ConfigData.
         */
        fun ConfigParser.mapToConfigData(userMinutes: Int): ConfigData {
            // userMinutes is the one value here that is not read from the parsed JSON.
            return ConfigData(
                hashSum = this.hashSum,
                regions = regions,
                region = region,
                valvoroRequestInterval = valvoroRequestInterval,
                userMinutes = userMinutes,
                dateActivateV = dateActivateV,
                dateActivateM = dateActivateM,
                dateActivateN = dateActivateN,
                rumEventsUrl = rumEventsUrl,
                startCategoryId = startCategoryId,
                criterionRotations = criterionRotations,
            )
        }
    }
}
