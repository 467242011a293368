/*
 * Ad information with three optional fields; Moshi generates its JSON adapter.
 */
package ru.alnera.ads.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VPaidAdvertisingInfo(
    val advertiserInfo: String? = null,
    val show: Int? = null,
    val token: String? = null,
)
