/*
 * Holds a category's id, title and raw type string, which CategoryType.fromType can resolve.
 */
package com.ralvofen.kinolenta.domain.models.categories

data class CategoryData constructor(
    val id: Int,
    val title: String,
    val type: String,
)
