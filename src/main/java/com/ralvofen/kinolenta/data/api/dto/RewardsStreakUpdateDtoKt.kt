/*
 * Maps a RewardsStreakUpdateDto to domain RewardsStreakUpdateData, passing reward and then balance
 * by position.
 */
@file:JvmName("RewardsStreakUpdateDtoKt")

package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.domain.models.RewardsStreakUpdateData

internal fun RewardsStreakUpdateDto.mapToRewardStreakUpdateData() =
    RewardsStreakUpdateData(this.reward, this.balance)
