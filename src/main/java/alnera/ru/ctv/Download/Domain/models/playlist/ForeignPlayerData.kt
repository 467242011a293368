/*
 * Moshi-parsed Serializable record of sdk, url and valid_from; each JSON key is required because
 * no property has a default.
 */
package alnera.ru.ctv.Download.Domain.models.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ForeignPlayerData(
    @Json(name = "sdk") var sdk: String,
    @Json(name = "url") var url: String,
    @Json(name = "valid_from") var validFrom: Long
): Serializable {

}
