/*
 * Holds the endpoints a live stream is read from: base, ad and HLS URLs in single and list form,
 * plus EPG and ad URLs; only format, proxies and schedule may be null.
 */
package ru.welsavia.channelone.tv1player.api.model

import ru.welsavia.channelone.tv1player.api.entries.ApiFormat

data class LiveStreamApiDataSource(
    val apiUrl: String,
    val apiUrls: List<String>,
    val apiAdUrl: String,
    val apiAdUrls: List<String>,
    val apiHlsUrl: String,
    val apiHlsUrls: List<String>,
    val apiFormat: ApiFormat?,
    val proxyTypeUrls: List<String>?,
    val epgUrl: String,
    val adInjectionsScheduleUrl: String?,
    val adRestrictionsApiUrl: String,
)
