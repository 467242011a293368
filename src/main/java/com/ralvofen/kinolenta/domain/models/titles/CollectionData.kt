/*
 * Holds a titled collection of titles with a count, an optional description and alias, and a
 * canLoadMore flag.
 */
package com.ralvofen.kinolenta.domain.models.titles

data class CollectionData constructor(
    val id: Int,
    val title: String,
    val type: String,
    val contentCount: Int,
    val description: String?,
    val urlAlias: String?,
    val canLoadMore: Boolean,
    val content: List<TitleData>
)
