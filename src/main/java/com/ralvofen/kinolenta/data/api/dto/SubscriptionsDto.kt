/*
 * Top-level subscription response. The JSON key for the list is the singular "subscription", while
 * the property name is plural.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SubscriptionsDto(
    @Json(name = "subscription")
    val subscriptions: List<SubscriptionItemDto>,
    @Json(name = "advantages")
    val advantages: List<String>,
    @Json(name = "paymentMethod")
    val paymentMethod: String,
)
