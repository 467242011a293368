/*
 * Wraps a DataStreamParser under the top-level JSON key data.
 */
package alnera.ru.common.data.api.request.vod.stream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreamParser(
    @Json(name = "data") val data: DataStreamParser
)
