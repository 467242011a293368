/*
 * Holds the teleport settings from the app config, mapped to snake_case JSON keys. Every field has
 * a default, so an instance can be built with no arguments. When the JSON adapter reads a config
 * that lacks some keys, those fields keep these defaults. Only liveStartSegmentsFromPlaylistEnd
 * may be null.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A key missing from the JSON keeps the value written here, not a zero or false: for example, an
 * absent low_device_max_sdk gives 32 and an absent error_fallback_enabled gives true.
 */
@JsonClass(generateAdapter = true)
data class TeleportData(
    @Json(name = "id")
    var id: Long = 0L,

    @Json(name = "teleport_enabled")
    var teleportEnabled: Boolean = false,

    @Json(name = "keys")
    var keys: Map<String, String> = emptyMap(),

    @Json(name = "low_device_fallback_enabled")
    var lowDeviceFallbackEnabled: Boolean = true,

    @Json(name = "low_device_max_ram_mb_mobile")
    var lowDeviceMaxRamMbMobile: Int = 4096,

    @Json(name = "low_device_max_ram_mb_tv")
    var lowDeviceMaxRamMbTv: Int = 2048,

    @Json(name = "low_device_max_sdk")
    var lowDeviceMaxSdk: Int = 32,

    @Json(name = "error_fallback_enabled")
    var errorFallbackEnabled: Boolean = true,

    @Json(name = "error_fallback_ttl_hours")
    var errorFallbackTtlHours: Int = 168,

    @Json(name = "only_download_enabled")
    var onlyDownloadEnabled: Boolean = false,

    @Json(name = "live_start_segments_from_playlist_end")
    var liveStartSegmentsFromPlaylistEnd: Int? = null
)
