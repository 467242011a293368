/*
 * Holds a pack advantage's name, description and image file as strings.
 */
package alnera.ru.common.domain.models.billing

data class PackAdvantagesData(
    val name: String,
    val description: String,
    val imageFile: String
)
