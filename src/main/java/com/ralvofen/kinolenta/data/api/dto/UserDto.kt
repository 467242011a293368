/*
 * Holds the user record exchanged as JSON, with each property bound to a snake_case key by @Json;
 * only deviceUid and isGuest are non-null.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * isEditor falls back to false only when its key is absent; an explicit JSON null stays null.
 */
@JsonClass(generateAdapter = true)
data class UserDto(
  @Json(name = "uuid")
  val uuid: String?,
  @Json(name = "name")
  val name: String?,
  @Json(name = "email")
  val email: String?,
  @Json(name = "first_name")
  val firstName: String?,
  @Json(name = "last_name")
  val lastName: String?,
  @Json(name = "avatar_url")
  val avatarUrl: String?,
  @Json(name = "language")
  val language: String?,
  @Json(name = "provider_name")
  val providerName: String?,
  @Json(name = "device_uid")
  val deviceUid: String,
  @Json(name = "is_guest")
  val isGuest: Boolean,
  @Json(name = "app_user_id")
  val appUserId: Int?,
  @Json(name = "is_editor")
  val isEditor: Boolean? = false,
  @Json(name = "country")
  val country: String?
)
