/*
 * Gson-mapped live stream response with location fields, per-format stream URL lists and
 * airtime-minus-streamtime offsets in seconds; isValid lets callers reject a response that has no
 * usable URL list.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class LiveStreamList(
    @SerializedName("timezone") val timeZone: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("geo") val geo: String?,
    var items: Array<Item>?,
    @SerializedName("hls") var hls: List<String>?,
    @SerializedName("mpd") var mpd: List<String>?,
    @SerializedName("mpdp") var mpdp: List<String>?,
    @SerializedName("m3u8p") var m3u8p: List<String>?,
    @SerializedName("hds") var hds: List<String>?,
    @SerializedName("hls_airtime_minus_streamtime_sec") var hlsTimeStampDelta: Int?,
    @SerializedName("dash_airtime_minus_streamtime_sec") var dashTimeStampDelta: Int?,
    @SerializedName("target_client_timezone_sec") var clientTimezoneDelta: Int?
) {
    /**
     * False only when hls, mpd and mpdp are all null or empty; hds and m3u8p are not checked, so a
     * response with only those lists is invalid.
     */
    fun isValid(): Boolean =
        !(hls.isNullOrEmpty() && mpd.isNullOrEmpty() && mpdp.isNullOrEmpty())
}
