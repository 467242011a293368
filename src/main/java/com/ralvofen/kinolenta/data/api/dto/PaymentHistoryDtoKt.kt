/*
 * Maps the server DTOs to domain models: each payment gets a numeric amount and a formatted date,
 * and the page gets the next page number from the "next" link.
 */
package com.ralvofen.kinolenta.data.api.dto

import android.net.Uri
import com.ralvofen.kinolenta.data.Utils
import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.PaymentHistoryData

fun PaymentHistoryDto.PaymentDto.mapToPaymentHistoryData(): PaymentHistoryData {

    val title = pack
    // Keeps only digits, dots and commas, then turns commas into dots: "1 234,50 rub" becomes
    // "1234.50", giving 1234.5. "1.234,50" becomes "1.234.50", which fails to parse and yields
    // 0.0.
    val month = amount.replace("[^\\d.,]".toRegex(), "")
        .replace(",", ".")
        .toDoubleOrNull() ?: 0.0
    val date = Utils.formatDate(createdAt)

    return PaymentHistoryData(
        pack = title,
        amount = month,
        createdAt = date
    )
}

fun PaymentHistoryDto.mapToPaginationData(): PaginationData<PaymentHistoryData> {

    // This is null when there is no next link, no "page" parameter, a non-integer value, or when
    // parsing throws.
    val page: Int? = try {
        links.next?.let { Uri.parse(it) }?.getQueryParameter("page")?.toIntOrNull()
    } catch (e: Exception) {
        null
    }
    val list = data.map {
        it.mapToPaymentHistoryData()
    }.toMutableList()
    return PaginationData(
        items = list,
        nextPage = page
    )
}
