/*
 * Holds a numeric tvis_id with its tvis_url and product strings, and each one must be present.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TvisParser(
    @Json(name = "tvis_id")
    val tvisId: Long,

    @Json(name = "tvis_url")
    val tvisUrl: String,

    @Json(name = "product")
    val product: String
)
