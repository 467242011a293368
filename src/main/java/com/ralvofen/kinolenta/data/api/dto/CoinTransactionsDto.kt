/*
 * Models one page of coin transactions plus its navigation links, and maps them to domain
 * pagination data. Each transaction's created_at string is reformatted through Utils.formatDate.
 * The next page number is taken from the page query parameter of links.next.
 */
package com.ralvofen.kinolenta.data.api.dto

import android.net.Uri
import com.ralvofen.kinolenta.data.Utils
import com.ralvofen.kinolenta.domain.models.CoinTransactionData
import com.ralvofen.kinolenta.domain.models.PaginationData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.text.ParseException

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
     * Only next is used for paging in this file. prev and next default to null when they are
     * absent from the JSON.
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

@Throws(ParseException::class)
fun CoinTransactionsDto.CoinTransactionDto.mapToCoinTransactionData(): CoinTransactionData {
    return CoinTransactionData(
        coins = coins,
        title = title,
        createdAt = Utils.formatDate(createdAt)
    )
}

@Throws(ParseException::class)
fun CoinTransactionsDto.mapToPaginationData(): PaginationData<CoinTransactionData> {
    // A null next link, a link without a page parameter, a non-numeric value or any exception
    // during parsing all give null, so null means there is no further page. For example, a link
    // ending in ?page=3 gives 3.
    val nextPage = try {
        links.next?.let { Uri.parse(it) }?.getQueryParameter("page")?.toIntOrNull()
    } catch (ignored: Exception) {
        null
    }

    // Mapping the items can throw a ParseException on a malformed date. Unlike errors in the link,
    // that exception is not caught and fails the whole page.
    return PaginationData(
        items = data.map { it.mapToCoinTransactionData() },
        nextPage = nextPage
    )
}
