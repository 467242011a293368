/*
 * Top-level VOD configuration response, a numeric code plus the data object, read by
 * VodConfigParserJsonAdapter.
 */
package alnera.ru.common.data.api.request.vod.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VodConfigParser(
    @Json(name = "code")
    val responseCode: Int,

    val data : VodConfigParamsParser
)
