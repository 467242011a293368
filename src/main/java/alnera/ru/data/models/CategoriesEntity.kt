/*
 * Holds one category's fields; only the icon may be absent.
 */
package alnera.ru.data.models

data class CategoriesEntity(
    val id: Int,
    val identifier: String,
    val ruName: String,
    val enName: String,
    val sort: Int,
    val type: String,
    val icon: String?
)
