/*
 * Aggregate traffic totals split into cdn, pdn, ndr and upload, also usable as MessageParams.
 */
package com.dorsaren.core

import com.squareup.moshi.JsonClass
import com.dorsaren.core.webview.messages.from_js.MessageParams

@JsonClass(generateAdapter = true)
data class StatTotalResult(
    val cdn: Traffic,
    val pdn: Traffic,
    val ndr: Traffic,
    val upload: Traffic,
) : MessageParams
