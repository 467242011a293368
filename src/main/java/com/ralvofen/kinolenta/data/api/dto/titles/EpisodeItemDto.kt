/*
 * Holds one episode as the API sends it, with each property bound to the JSON key of the same
 * name.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Non-nullable properties such as id, price and previewImageUrl must be present and non-null when
 * parsed; the nullable ones may be absent or null.
 */
@JsonClass(generateAdapter = true)
public data class EpisodeItemDto(
  @Json(name = "id")
  public val id: Int,
  @Json(name = "episodeNumber")
  public val episodeNumber: Int,
  @Json(name = "title")
  public val title: String?,
  @Json(name = "streamUrl")
  public val streamUrl: String?,
  @Json(name = "previewImageUrl")
  public val previewImageUrl: String,
  @Json(name = "price")
  public val price: Int,
  @Json(name = "isLiked")
  public val isLiked: Boolean,
  @Json(name = "likesCount")
  public val likesCount: Int?,
  @Json(name = "subtitles")
  public val subtitles: String?,
  @Json(name = "subtitlesList")
  public val subtitlesList: Map<String, String>?,
  @Json(name = "titres")
  public val titres: String?,
  @Json(name = "isSubscriptionOnly")
  public val isSubscriptionOnly: Boolean?,
)
