/*
 * Moshi maps JSON keys name, description and image_file onto three non-null strings.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.Json

data class AdvantagesParser(
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: String,
    @Json(name = "image_file") val imageFile: String
)
