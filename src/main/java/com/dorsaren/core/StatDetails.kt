/*
 * Moshi-serializable bundle of overall traffic totals plus per-id rows, typed as MessageParams.
 */
package com.dorsaren.core

import com.squareup.moshi.JsonClass
import com.dorsaren.core.webview.messages.from_js.MessageParams

@JsonClass(generateAdapter = true)
data class StatDetails(
    val totals: StatTotalResult,
    val details: List<StatDetailsRow>,
) : MessageParams
