/*
 * Models the region JSON object, with one required string under the key region_iso3166_2.
 */
package alnera.ru.common.data.api.request.authorization.userInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfoRegionParser(
    @Json(name = "region_iso3166_2")
    val regionIso3166_2: String
)
