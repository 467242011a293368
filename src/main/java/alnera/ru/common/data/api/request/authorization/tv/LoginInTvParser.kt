/*
 * Models a JSON reply carrying a single required boolean success key.
 */
package alnera.ru.common.data.api.request.authorization.tv

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginInTvParser(
    @Json(name = "success")
    val success: Boolean
)
