/*
 * Carries a profile id, email and token mapped from snake_case JSON keys.
 */
package alnera.ru.api.request.authorization.device

import com.squareup.moshi.Json

data class DeviceAuthorizeParser(
    @Json(name = "profile_id")
    val profileId: Long,
    @Json(name = "email")
    val email: String,
    @Json(name = "token")
    val token: String
)
