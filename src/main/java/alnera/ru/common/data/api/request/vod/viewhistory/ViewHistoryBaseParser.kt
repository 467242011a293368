/*
 * Holds the message text and numeric code from a JSON reply. Both keys are required.
 */
package alnera.ru.common.data.api.request.vod.viewhistory

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ViewHistoryBaseParser(
    @Json(name = "message") val message: String,
    @Json(name = "code") val code: Int
)
