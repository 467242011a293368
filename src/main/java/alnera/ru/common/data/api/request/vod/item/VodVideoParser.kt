/*
 * Wraps one VodItemParser, which is read from and written to the JSON key "data".
 */
package alnera.ru.common.data.api.request.vod.item

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VodVideoParser(
    @Json(name = "data")
    val data: VodItemParser
)
