/*
 * JSON model of a streak update with integer reward and balance fields, both required.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RewardsStreakUpdateDto(

  @Json(name = "reward")
  val reward: Int,

  @Json(name = "balance")
  val balance: Int
)
