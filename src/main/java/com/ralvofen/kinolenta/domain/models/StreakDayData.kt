/*
 * Describes one streak day: its number, reward, and whether it is claimed or is today.
 */
package com.ralvofen.kinolenta.domain.models

data class StreakDayData(
    val dayNumber: Int,
    val reward: Int,
    val isClaimed: Boolean,
    val isToday: Boolean
)
