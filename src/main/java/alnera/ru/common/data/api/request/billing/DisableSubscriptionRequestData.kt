/*
 * Holds a success flag and an optional message, read and written by
 * DisableSubscriptionRequestDataJsonAdapter.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DisableSubscriptionRequestData(
    @Json(name="success") val success: Boolean,
    @Json(name="message") val message: String?
)
