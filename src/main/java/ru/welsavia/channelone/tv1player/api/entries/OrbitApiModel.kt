/*
 * Gson-mapped configuration holding API URLs, extras, geoname IDs, region codes, timezones and a
 * title; isOrbitValid gives a quick completeness check before the model is used.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class OrbitApiModel(
    @SerializedName("ad_injections_url")
    val adInjectionsUrl: String?,
    @SerializedName("epg_api_url")
    val epgApiUrl: String?,
    @SerializedName("extras")
    val extras: ExtrasApiModel?,
    @SerializedName("restrictions_api_url")
    val restrictionsApiUrl: String?,
    @SerializedName("schedule_api_url")
    val scheduleApiUrl: String?,
    @SerializedName("streams_api_url")
    val streamsApiUrl: String?,
    @SerializedName("geoname_ids")
    val geoNameIds: List<Int>?,
    @SerializedName("region_iso3166_2_codes")
    val regionIsoCode: List<String>?,
    @SerializedName("timezones")
    val timezones: List<String>?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("tns_heartbeat_url")
    val tnsHeartbeatUrl: String?
) {
    /**
     * True only when restrictionsApiUrl is non-null and non-empty and timezones has at least one
     * entry; for example, a null timezones list gives false, while the other URLs are not checked.
     */
    fun isOrbitValid(): Boolean =
        restrictionsApiUrl.isNullOrEmpty().not() && timezones.isNullOrEmpty().not()
}
