/*
 * Holds one ad injection window read by Gson; each nullable raw field is exposed through a getter
 * that gives 0.0 when the value is absent.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class AdInjection(

    @SerializedName("begin")
    private val _startTimestamp: Double?,

    @SerializedName("end")
    private val _endTimestamp: Double?,

    @SerializedName("duration")
    private var _duration: Double?,
) {

    val durationSec: Double
        get() = _duration ?: 0.0

    val endTimestampSec: Double
        get() = _endTimestamp ?: 0.0

    val startTimestampSec: Double
        get() = _startTimestamp ?: 0.0

    /**
     * Start is inclusive and end is exclusive, so begin 10.0 and end 20.0 match 10.0 but not 20.0.
     */
    fun hasTime(timestamp: Double): Boolean =
        (endTimestampSec > timestamp && startTimestampSec <= timestamp)
}
