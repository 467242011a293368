/*
 * Wraps the auth_methods array, whose key is required and whose list is non-null.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthMethodsDto(
    @Json(name = "auth_methods") val authMethods: List<AuthMethodDto>
)
