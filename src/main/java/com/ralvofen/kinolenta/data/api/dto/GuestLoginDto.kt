/*
 * Holds the guest login response; its JSON "token" becomes accountId.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuestLoginDto(@Json(name = "token") val accountId: String)
