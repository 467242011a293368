/*
 * Describes a category; with no arguments it gives a favorites category with Russian and English
 * names.
 */
package alnera.ru.domain.models.config

data class CategoriesData(
    val id: Int = 0,
    val identifier: String = "",
    val ruName: String = "Избранное",
    val enName: String = "Favorites",
    val sort: Int = 0,
    val type: String = "favorite",
    val icon: String = ""
)
