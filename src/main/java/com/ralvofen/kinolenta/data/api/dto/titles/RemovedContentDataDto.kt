/*
 * Carries the id of removed content, read from a required integer contentId key.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RemovedContentDataDto(
  @Json(name = "contentId")
  val contentId: Int,
)
