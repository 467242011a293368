/*
 * Holds the required list of streak days read from the key streak_days.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RewardsStreakDto(
    @Json(name = "streak_days")
    val streakDays: List<StreakDayDto>,
)
