/*
 * Holds one playlist channel as Moshi reads it from JSON through a generated adapter, mapping
 * snake_case keys onto Kotlin properties. Defaults fill in keys the payload leaves out, while a
 * few fields hold app-side state that JSON never sets.
 */
package alnera.ru.domain.models.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Non-null constructor parameters without a default (id, ruName, sortIndex, access, sort, stream)
 * must be present in the JSON. The ignored fields favSort, fav and keyServer need defaults because
 * the adapter never reads them.
 */
@JsonClass(generateAdapter = true)
data class ChannelData(
    @Json(name = "our_id") var id: String,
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
    @Json(name = "stimezone") var streamTimeZone: Int = 3,
    @Json(name = "with_url_sound") var withUrlSound: Boolean = false,
    @Json(name = "foreign_player_key") var foreignPlayerKey: Boolean = false,
    @Json(name = "foreign_player") var foreignPlayer: ForeignPlayerData?,
    @Json(name = "is_valvoro") var isValvoro: Boolean = false,
    @Json(name = "stream") var stream: StreamData,
    @field:Json(ignore = true) var favSort: Int = 0,
    @field:Json(ignore = true) var fav: Boolean = false,
    @Json(name = "use_external_player") var useExternalPlayer: Boolean = false,
    @Json(name = "external_player_code") var externalPlayerCode: String = "",
    @Json(name = "drm") var drm: Boolean = false,
    @Json(ignore = true) var keyServer: String = "",
    @Json(name = "day_archive") var dayArchive: Int = 0,
    @Json(name = "with_archive") var withArchive: Boolean = false,
    @Json(name = "url_archive") var urlArchive: String? = null,
    @Json(name = "first_viewed_channel_is_allowed") var firstViewedChannelIsAllowed: Boolean = true,
    @Json(name = "mediascope67_counter") var mediascope67counter: String = ""
) : Serializable, PlaylistItemData {

    // Declared in the body, so the data class equals, hashCode, copy and toString leave it out;
    // two channels differing only in category compare equal.
    var category: PlaylistCategory = PlaylistCategory.Main


    // Both conditions must hold: useExternalPlayer true with an empty externalPlayerCode yields
    // false.
    val isUseWebViewPlayer: Boolean get() = useExternalPlayer && externalPlayerCode.isNotEmpty()
}
