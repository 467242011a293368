package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * data and links are both required. An empty data array is accepted.
 */
@JsonClass(generateAdapter = true)
data class CoinTransactionsDto(
    @Json(name = "data")
    val data: List<CoinTransactionDto>,
    @Json(name = "links")
    val links: CoinTransactionsLinksDto,
) {
    @JsonClass(generateAdapter = true)
    data class CoinTransactionDto(
        @Json(name = "coins")
        val coins: Int,
        @Json(name = "title")
        val title: String,
        @Json(name = "created_at")
        val createdAt: String,
    )

    /**
     * first and last are required. prev and next default to null when absent, which matches the
     * first or last page.
     */
    @JsonClass(generateAdapter = true)
    data class CoinTransactionsLinksDto(
        @Json(name = "first")
        val first: String,
        @Json(name = "last")
        val last: String,
        @Json(name = "prev")
        val prev: String?=null,
        @Json(name = "next")
        val next: String?=null,
    )
}
