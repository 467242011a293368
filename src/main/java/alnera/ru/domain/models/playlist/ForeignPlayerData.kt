/*
 * Moshi maps these three required values to the JSON keys sdk, url and valid_from, and the class
 * is also Java-serializable.
 */
package alnera.ru.domain.models.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ForeignPlayerData(
    @Json(name = "sdk") var sdk: String,
    @Json(name = "url") var url: String,
    @Json(name = "valid_from") var validFrom: Long,
) : Serializable
