/*
 * Copies each streak day, in order, into a domain StreakDayData. An empty streakDays gives an
 * empty list.
 */
@file:JvmName("RewardsStreakDtoKt")

package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.domain.models.StreakDayData

internal fun RewardsStreakDto.mapToStreakDayDataList() : List<StreakDayData> {
    val result = mutableListOf<StreakDayData>()
    streakDays.forEach {
        result.add(StreakDayData(it.dayNumber, it.reward, it.isClaimed, it.isToday))
    }
    return result
}
