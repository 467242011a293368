/*
 * Carries one episode's stream, preview, price, like and subtitle data, plus the TitleData it
 * belongs to; isLiked is its only mutable field.
 */
package com.ralvofen.kinolenta.domain.models.titles

data class NextTitleData(
  val id: Int,
  val episodeNumber: Int,
  val title: String,
  val streamUrl: String,
  val previewImageUrl: String,
  val price: Int,
  var isLiked: Boolean,
  val likesCount: Int?,
  val subtitles: String?,
  val subtitlesList: Map<String, String>?,
  val titres: String?,
  val content: TitleData
)
