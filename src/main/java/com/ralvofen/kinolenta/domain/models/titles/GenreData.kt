/*
 * Holds a genre's numeric id and display title.
 */
package com.ralvofen.kinolenta.domain.models.titles

data class GenreData constructor(
    val id: Int,
    val title: String,
)
