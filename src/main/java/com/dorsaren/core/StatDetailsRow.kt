/*
 * One identified entry pairing download and upload Traffic, Moshi-serializable.
 */
package com.dorsaren.core

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatDetailsRow(
    val id: String,
    val download: Traffic,
    val upload: Traffic,
)
