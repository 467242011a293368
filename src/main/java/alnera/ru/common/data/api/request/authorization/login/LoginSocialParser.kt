/*
 * Models a JSON object with three required keys, success, message and data, read and written by
 * LoginSocialParserJsonAdapter.
 */
package alnera.ru.common.data.api.request.authorization.login

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginSocialParser(
    @Json(name = "success")
    val success: Boolean,

    @Json(name = "message")
    val message: String,

    @Json(name = "data")
    val data: LoginSocialDataParser
)
