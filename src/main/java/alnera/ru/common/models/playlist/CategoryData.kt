/*
 * Describes one category by id, nameRu, identifier, icon and an integer sort value.
 */
package alnera.ru.common.models.playlist

data class CategoryData(
    val id: Long,
    val nameRu: String,
    val identifier: String,
    val icon: String,
    val sort: Int
)
