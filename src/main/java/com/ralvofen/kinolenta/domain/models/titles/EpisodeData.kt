/*
 * Holds an episode's stream and preview URLs, price, like state, subtitles and subscription flag.
 */
package com.ralvofen.kinolenta.domain.models.titles

/**
 * isLiked is the only var, so it can change without copy(), and it still takes part in equals and
 * hashCode.
 */
data class EpisodeData constructor(
    val id: Int,
    val episodeNumber: Int,
    val episodeTitle: String?,
    val streamUrl: String,
    val previewImageUrl: String,
    val price: Int,
    var isLiked: Boolean,
    val likesCount: Int?,
    val subtitles: String?,
    val subtitlesList: Map<String, String>?,
    val titres: String?,
    val isSubscriptionOnly: Boolean,
)
