/*
 * Stored category row, with an icon that may be null.
 */
package alnera.ru.data.models

data class ConfigCategoriesEntity(
        val id: Int,
        val identifier: String,
        val ruName: String,
        val enName: String,
        val sort: Int,
        val type: String,
        val icon: String?
)
