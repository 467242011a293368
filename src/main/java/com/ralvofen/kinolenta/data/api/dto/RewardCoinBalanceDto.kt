/*
 * Holds the required integer fields reward and balance read from JSON.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RewardCoinBalanceDto(
    @Json(name = "reward")
    val reward: Int,
    @Json(name = "balance")
    val balance: Int,
)
