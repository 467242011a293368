package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A channel of a pack, given by its id only.
 */
@JsonClass(generateAdapter = true)
data class Channels(
    @Json(name = "id") val id: Long,
)
