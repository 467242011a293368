/*
 * Domain category, whose defaults describe the synthetic favourites entry the repository puts
 * first.
 */
package alnera.ru.domain.models.config

data class ConfigCategoriesData(
    val id: Int = 0,
    val identifier: String = "",
    val ruName: String = "Избранное",
    val enName: String = "Favorites",
    val sort: Int = 0,
    val type: String = "favorite",
    val icon: String = ""
)
