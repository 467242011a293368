/*
 * JSON model of one streak day: its number, its reward, whether it is claimed and whether it is
 * today, all required.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StreakDayDto(
  @Json(name = "day_number")
  val dayNumber: Int,

  @Json(name = "reward")
  val reward: Int,

  @Json(name = "is_claimed")
  val isClaimed: Boolean,

  @Json(name = "is_today")
  val isToday: Boolean
)
