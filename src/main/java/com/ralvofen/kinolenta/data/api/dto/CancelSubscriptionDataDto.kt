/*
 * Holds the required subscription identifier nested under the cancel result's "data" key.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelSubscriptionDataDto(
  @Json(name = "subscriptionId") val subscriptionId: String
)
