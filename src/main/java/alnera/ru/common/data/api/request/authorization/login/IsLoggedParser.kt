/*
 * Reply of the is-logged call: a success flag, message text and login state. All three are
 * required and non-null.
 */
package alnera.ru.common.data.api.request.authorization.login

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IsLoggedParser(
    @Json(name = "success")
    val success: Boolean,
    @Json(name = "message")
    val message: String,
    @Json(name = "isLogged")
    val isLogged: Boolean
)
