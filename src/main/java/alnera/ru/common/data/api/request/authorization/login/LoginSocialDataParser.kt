/*
 * Social login result. Token, numeric user id and email are required; username and avatar may be
 * null or absent.
 */
package alnera.ru.common.data.api.request.authorization.login

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginSocialDataParser(
    @Json(name = "token")
    val token: String,
    @Json(name = "user_id")
    val userId: Long,
    @Json(name = "email")
    val email: String,
    @Json(name = "username")
    val username: String?,
    @Json(name = "avatar")
    val avatar: String?
)
