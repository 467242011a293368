/*
 * Holds the profile reply: profile id, email and token, mapped from snake_case JSON names.
 */
package alnera.ru.common.data.api.request.authorization.device

import com.squareup.moshi.Json

data class DeviceAuthorizeParser(
    @Json(name = "profile_id")
    val profileId: Long,
    @Json(name = "email")
    val email: String,
    @Json(name = "token")
    val token: String
)
