/*
 * Holds one coin transaction: coin amount, title and creation time as text.
 */
package com.ralvofen.kinolenta.domain.models

data class CoinTransactionData(
    val coins: Int,
    val title: String,
    val createdAt: String,
)
