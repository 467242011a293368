package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Token issued for a sign-in through a provider.
 */
@JsonClass(generateAdapter = true)
data class LoginDto(@Json(name = "token") val token: String)
