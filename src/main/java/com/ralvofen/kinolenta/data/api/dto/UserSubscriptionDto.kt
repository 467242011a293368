/*
 * Holds one subscription record in the shape the server's JSON uses. Each property is bound to the
 * key of the same name, and only imageUrl may be null or absent.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With this annotation Moshi uses UserSubscriptionDtoJsonAdapter for this type. Every non-null
 * property must appear in the JSON.
 */
@JsonClass(generateAdapter = true)
data class UserSubscriptionDto(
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
    @Json(name = "expiresAt")
    val expiresAt: String,
    @Json(name = "autoRenew")
    val autoRenew: Boolean,
    @Json(name = "googlePlayIdentifier")
    val googlePlayIdentifier: String,
    @Json(name = "paymentMethod")
    val paymentMethod: String,
)
