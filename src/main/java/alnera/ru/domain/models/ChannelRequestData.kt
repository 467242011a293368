/*
 * Describes one channel record parsed from JSON. Moshi annotations map the server's snake_case
 * keys, plus the one camelCase key "hasEpg", onto Kotlin properties. Player details and stream
 * details are held in their own nested types. Most properties are var, so they can be changed
 * after parsing, while id, foreignPlayerKey, foreignPlayer, url and sortIndex stay fixed.
 */
package alnera.ru.domain.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import alnera.ru.domain.models.playlist.ForeignPlayerData
import alnera.ru.domain.models.playlist.StreamData

/**
 * With generateAdapter = true, Moshi's codegen builds this class's adapter at compile time instead
 * of using reflection. A non-null property with no default, such as url, sort or stream, must
 * appear in the JSON or parsing fails. A key with a default falls back when absent, so drmStatus
 * becomes 1 and owner becomes "Lime".
 */
@JsonClass(generateAdapter = true)
data class ChannelRequestData(
    @Json(name = "our_id") val id: String,
    @Json(name = "foreign_player_key") val foreignPlayerKey: Boolean,
    @Json(name = "foreign_player") val foreignPlayer: ForeignPlayerData?,

    @Json(name = "url") val url: String,
    @Json(name = "cdn") var cdn: String?,
    @Json(name = "stimezone") var timeZone: Int,
    @Json(name = "url_sound") var urlSound: String,
    @Json(name = "use_external_player") var useExternalPlayer: Boolean = false,
    @Json(name = "external_player_code") var externalPlayerCode: String = "",

    @Json(name = "keyserver") var keyServer: String = "",
    @Json(name = "drm") var drm: Boolean = false,
    @Json(name = "name_ru") var ruName: String,
    @Json(name = "address") var address: String = "",
    @Json(name = "index") val sortIndex: Int,
    @Json(name = "public") var access: Boolean,
    @Json(name = "number") var number: String?,
    @Json(name = "image") var image: String? = "",
    @Json(name = "is_foreign") var isForeign: Boolean = false,
    @Json(name = "region_code") var regionCode: Int = 0,
    @Json(name = "sort") var sort: Int,
    @Json(name = "drm_status") var drmStatus: Int = 1,
    @Json(name = "is_federal") var isFederal: Boolean = false,
    @Json(name = "use_foreign_player") var useForeignPlayer: Boolean = false,
    @Json(name = "owner") var owner: String = "Lime",
    @Json(name = "categories") var categories: List<Int> = emptyList(),
    @Json(name = "valvoro_events_url") var valvoroEventsUrl: String = "",
    @Json(name = "hasEpg") var hasEpg: Boolean = false,

    @Json(name = "with_url_sound") var withUrlSound: Boolean = false,
    @Json(name = "is_valvoro") var isValvoro: Boolean = false,
    @Json(name = "stream") var stream: StreamData,

    @Json(name = "date_activate_v") var dateActivateV: Long = 0L,
    @Json(name = "date_activate_m") var dateActivateM: Long = 0L,
    @Json(name = "date_activate_n") var dateActivateN: Long = 0L,

    @Json(name = "day_archive") var dayArchive: Int = 0,
    @Json(name = "with_archive") var withArchive: Boolean = false,
    @Json(name = "url_archive") var urlArchive: String? = null,

    @Json(name = "mediascope67_counter") var mediascope67counter: String = "",
)
