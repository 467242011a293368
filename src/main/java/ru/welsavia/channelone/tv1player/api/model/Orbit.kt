/*
 * Immutable value holder grouping a title, timezone, region-code and geo-id lists, and several
 * endpoint URL strings.
 */
package ru.welsavia.channelone.tv1player.api.model

data class Orbit(
    val restrictionsApiUrl: String,
    val timezones: List<String>,
    val regionIsoCode: List<String>,
    val geoNameIds: List<Int>,
    val adInjectionsUrl: String,
    val epgApiUrl: String,
    val streamsApiUrl: String,
    val title: String,
    val tnsHeartbeatUrl: String
)
