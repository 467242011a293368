/*
 * Moshi-mapped value of three required strings, with imageFile read from the image_file key.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdvantagesParser(
    @Json(name = "name") val name: String,
    @Json(name = "description") val description: String,
    @Json(name = "image_file") val imageFile: String
)
