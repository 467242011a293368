/*
 * Describes one pack advantage by its name, description text and image file.
 */
package alnera.ru.common.models.billing

data class PackAdvantagesData(val name: String, val description: String, val imageFile: String)
