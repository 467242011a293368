/*
 * Holds the server time value and the timezone integer from the "current_time" object.
 */
package alnera.ru.common.data.api.request.config

import com.squareup.moshi.Json

data class TimeParser(
    @Json(name = "time")
    val serverTime: Long,
    @Json(name = "timezone")
    val timezone: Int
)
