/*
 * Models a JSON object with a required ip string and a nested, required region object.
 */
package alnera.ru.common.data.api.request.authorization.userInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfoParser(
    @Json(name = "ip")
    val ip: String,

    @Json(name = "region")
    val region: UserInfoRegionParser
)
