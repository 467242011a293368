/*
 * Holds the coin package list together with the payment method string from one response.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoinPackagesDto(

    @Json(name = "coinPackages")
    val coinPackages: List<CoinPackageDto>,

    @Json(name = "paymentMethod")
    val paymentMethod: String,
)
