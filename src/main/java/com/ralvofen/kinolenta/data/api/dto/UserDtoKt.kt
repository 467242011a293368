/*
 * Converts a UserDto to the domain UserData, copying fields one to one but replacing a null
 * isEditor with false and a null country with "unknown".
 */
package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.domain.models.UserData

fun UserDto.mapToUserData(): UserData =
  UserData(
      uuid = uuid,
      name = name,
      email = email,
      firstName = firstName,
      lastName = lastName,
      avatarUrl = avatarUrl,
      language = language,
      providerName = providerName,
      deviceUid = deviceUid,
      isGuest = isGuest,
      appUserId = appUserId,
      isEditor = isEditor ?: false,
      country = country ?: "unknown"
  )
