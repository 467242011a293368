package alnera.ru.domain.models.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Only sound has a default, so a payload without it still parses; common is required, while cdn
 * and archive may be null but are still constructor parameters.
 */
@JsonClass(generateAdapter = true)
data class StreamData(
    @Json(name = "common") var common: String,
    @Json(name = "sound") var sound: String = "",
    @Json(name = "cdn") var cdn: String?,
    @Json(name = "archive") var archive: String?
) : Serializable {
    // The segment length the player picks its Teleport key by; the playlist's stream object
    // carries none, so the player falls back to its default keys
    var fragmentDurationSeconds: Int? = null
}
