/*
 * Carries the boolean success flag from a JSON object's success key.
 */
package alnera.ru.api.request.authorization.tv

import com.squareup.moshi.Json

data class LoginInTvParser(
    @Json(name = "success")
    val success: Boolean
)
