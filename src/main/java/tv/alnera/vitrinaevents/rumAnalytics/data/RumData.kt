/*
 * Collects the fields of one analytics report. Device and OS properties are filled from Android's
 * Build values when an instance is created, and all val properties stay fixed after that. The var
 * properties cover playback, ad, error and session figures and can be changed in place. Every
 * default is computed at each construction, so the time-zone offset is the device setting at that
 * moment, including daylight saving: a UTC+3 zone gives getOffset 10800000 milliseconds, stored as
 * 10800 seconds.
 */
package tv.alnera.vitrinaevents.rumAnalytics.data

import android.os.Build
import java.util.TimeZone
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData

/**
 * Used as the default userOs value.
 */
private const val OS_NAME = "android"

/**
 * Ad creative fields default to null rather than to empty strings, so unset and empty values stay
 * distinct.
 */
data class RumData(
    val domain: String = "",
    val userBrowser: String = "",
    val userBrowserVer: String = "",
    val userBrowserVerMajor: String = "",
    val userBrowserVerMinor: String = "",
    val deviceVendor: String = Build.BRAND,
    val deviceModel: String = Build.MODEL,
    val userOs: String = OS_NAME,
    val userOsVerMajor: String = Build.VERSION.RELEASE.split(".").first(),
    val userOsVerMinor: String = Build.VERSION.RELEASE.split(".").let {
        /**
         * split always returns at least one element, so first() cannot fail. "13" gives major "13"
         * and minor "0"; "8.1.0" gives "8" and "1".
         */
        if (it.size > 1) it[1]
        else "0"
    },
    val isWebPlayer: Int = 0,
    val location: String = "",
    val playerId: String = "",
    val valvoroId: String = "",
    val player: String = "",
    val db: String = "",
    var drm: Int = 1,
    var drmSystemName: String = "limeDRM",
    var deviceType: String = "",
    var uid: String = "",
    var applicationId: String = "",
    var userRegionISO3166_2: String = "",
    var product: String = "",
    var clientTimeZoneOffset: Int = TimeZone.getDefault().getOffset(System.currentTimeMillis())/1000, // длительность часового пояса в секундах
    var mode: ParamModeEnum = ParamModeEnum.MODE_LIVE, // live = прямой эфир, vod = видео по запросу
    var sid: String = "",
    var eventTs: Long = 0L,
    var bitrate: Int = 0,
    var streamTs: Long = 0L,
    var contentSec: Long = 0L,
    var bufferingSec: Long = 0L,
    var bufferingCount: Int = 0,
    var isSubtitlesMode: Int = 0,
    var isFullscreenMode: Int = 0,
    var isMuted: Int = 0,
    var initBeforeStreamOrAdRequestMsec: Long = 0L, // msec
    var streamOrAdInitialBufferingMsec: Long = 0L,
    var pauseSec: Long = 0L,
    var errorTitle: String = "",
    var errorAdv: String = "",
    var epgId: String = "",
    var tsHost: String = "",
    var channelData: ChannelData = ChannelData(),
    var errorId: Long = 0L,
    var clientAdSec: Long = 0L,
    var adPosition: String = "",
    var creativeNum: Int? = null,
    var adRequestNum: Int? = null,
    var adCreativeBannerId: Int? = null,
    var creativeSrcUrl: String? = null,
    var creativeSrcType: String? = null,
    var vastUrl: String? = null,
    var isNoBanner: String? = null
)
