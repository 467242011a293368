/*
 * Wraps the one ip string; generateAdapter links it to UserInfoParserJsonAdapter.
 */
package alnera.ru.api.request.authorization.userInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfoParser(
    @Json(name = "ip")
    val ip: String
)
