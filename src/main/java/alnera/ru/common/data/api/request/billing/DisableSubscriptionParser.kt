/*
 * Reply with a required success flag and a message that may be null.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class DisableSubscriptionParser(
    @Json(name = "success") val success: Boolean,
    @Json(name = "message") val message: String?
)
