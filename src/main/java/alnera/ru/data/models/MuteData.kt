/*
 * Moshi model whose single "data" object carries the mute settings.
 */
package alnera.ru.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MuteData(
    @param:Json(name = "data")
    val data: MuteMoreData
)
