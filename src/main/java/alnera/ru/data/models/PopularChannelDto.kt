/*
 * Holds one popular channel entry, read from the JSON keys our_id and index.
 */
package alnera.ru.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PopularChannelDto(

    @Json(name = "our_id")
    val id: Int,

    @Json(name = "index")
    val index: Int
)
