/*
 * Models the config response: current time, hashsum, adult pack banner text, docs, payment, share
 * text and region. Every property is non-null with no default, and @JsonClass has Moshi generate
 * the adapter that maps the snake_case keys named in each @Json.
 */
package alnera.ru.api.request.config
import alnera.ru.common.data.api.request.config.TimeParser
import alnera.ru.common.data.api.request.config.PaymentParser
import alnera.ru.common.data.api.request.config.RegionParser

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigResponseParser(
    @Json(name = "current_time")
    val timeParser: TimeParser,
    @Json(name = "hashsum")
    val hashSum: String,
    @Json(name = "adult_pack_banner")
    val adultPackText: String,
    @Json(name = "docs")
    val docksParser: DocksParser,
    @Json(name = "payment")
    val paymentParser: PaymentParser,
    @Json(name = "share_text")
    val shareText: String,
    @Json(name = "region")
    val region: RegionParser
)
