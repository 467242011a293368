/*
 * Holds one playlist channel as read from JSON, with each property bound to its JSON key and any
 * default value filling in a key that is absent. The last three properties are kept out of JSON
 * and hold local, editable state. Implementing Serializable lets whole instances go through Java
 * serialization.
 */
package alnera.ru.ctv.Download.Domain.models.playlist

import alnera.ru.domain.models.playlist.StreamData

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.models.epg.EpgData

/**
 * Moshi generates the adapter at build time. Non-null properties with no default (id, ruName,
 * sortIndex, access, sort, stream) must appear in the JSON, or parsing fails. Properties marked
 * ignore are never read or written, so they start from their defaults after every parse.
 */
@JsonClass(generateAdapter = true)
data class ChannelData(
    @Json(name = "our_id") var id: String,
    @Json(name = "name_ru") var ruName: String,
    @Json(name = "address") var address: String = "",
    @Json(name = "index") val sortIndex: Int,
    @Json(name = "public") var access: Boolean,
    @Json(name = "number") var number: String?,
    @Json(name = "image") var image: String? = "", //link
    @Json(name = "is_foreign") var isForeign: Boolean = false,
    @Json(name = "region_code") var regionCode: Int = 0,
    @Json(name = "sort") var sort: Int,
    @Json(name = "drm_status") var drmStatus: Int = 1,
    @Json(name = "is_federal") var isFederal: Boolean = false,
    @Json(name = "use_foreign_player") var useForeignPlayer: Boolean = false,
    @Json(name = "owner") var owner: String = "Lime",
    @Json(name = "categories") var categories: List<Int> = listOf(),
    @Json(name = "valvoro_events_url") var valvoroEventsUrl: String = "",
    @Json(name = "hasEpg") var hasEpg: Boolean = false,
    @Json(name = "current") var currentEpg: List<EpgData> = listOf(),
    @Json(name = "stimezone") var streamTimeZone: Int = 3,

    @Json(name = "with_url_sound") var withUrlSound: Boolean = false,
    @Json(name = "foreign_player_key") var foreignPlayerKey: Boolean = false,
    @Json(name = "foreign_player") var foreignPlayer: ForeignPlayerData?,
    @Json(name = "is_valvoro") var isValvoro: Boolean = false,
    @Json(name = "stream") var stream: StreamData,

    // Editable data:
    @Json(ignore = true) var profileType: ProfileType = ProfileType.DEFAULT,
    @Json(ignore = true) var favSort: Int = 0,
    @Json(ignore = true) var fav: Boolean = false
) : Serializable
