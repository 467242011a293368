/*
 * Models a cancel-subscription result: a required message plus the nested subscription data
 * object.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelSubscriptionDto(
  @Json(name = "message") val message: String,
  @Json(name = "data") val data: CancelSubscriptionDataDto
)
