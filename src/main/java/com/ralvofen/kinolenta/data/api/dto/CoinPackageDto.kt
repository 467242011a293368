/*
 * Describes a coin package with a required id, title, price text, base and bonus coin counts and a
 * Google Play product identifier.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CoinPackageDto(
  @Json(name = "id") val id: String,
  @Json(name = "title") val title: String,
  @Json(name = "price") val price: String,
  @Json(name = "coins") val coins: Int,
  @Json(name = "bonusCoins") val bonusCoins: Int,
  @Json(name = "googlePlayIdentifier") val googlePlayIdentifier: String
)
