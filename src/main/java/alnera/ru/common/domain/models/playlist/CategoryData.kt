/*
 * Plain value holding one category's id, name, identifier, icon, sort position and type.
 */
package alnera.ru.common.domain.models.playlist

data class CategoryData(
    val id: Long,
    val nameRu: String,
    val identifier: String,
    val icon: String,
    val sort: Int,
    val type: String,
)
