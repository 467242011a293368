/*
 * Holds one decoded subscription offer. Every field is a required non-null string except imageUrl,
 * which may be null or missing from the JSON.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionItemDto(
    @Json(name = "id")
    val id: String,
    @Json(name = "title")
    val title: String,
    @Json(name = "price")
    val price: String,
    @Json(name = "discountPrice")
    val discountPrice: String,
    @Json(name = "imageUrl")
    val imageUrl: String?,
    @Json(name = "googlePlayIdentifier")
    val googlePlayIdentifier: String
)
