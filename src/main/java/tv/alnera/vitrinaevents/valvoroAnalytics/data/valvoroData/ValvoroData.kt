package tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData

import android.os.Build
import java.util.TimeZone
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData

/**
 * Event payload for one playback state; default OS fields split Build.VERSION.RELEASE on dots, so
 * "13" gives major "13" and minor "0", while "8.1.0" gives "8" and "1". clientTimeZoneOffset is
 * the default zone's offset at construction time in seconds, including daylight saving, e.g. UTC+3
 * gives 10800; it is not recomputed if the zone changes later. initBeforeStreamOrAdRequestMsec is
 * drawn once per instance from 100 to 500 inclusive, and copy() keeps the drawn value unless it is
 * passed explicitly. Nullable ad fields stay null until an ad event sets them, unlike the zero or
 * empty defaults elsewhere.
 */
data class ValvoroData(
    var channelData: ChannelData,
    val location: String = "",
    val domain: String = "",
    val userBrowser: String = "",
    val userBrowserVer: String = "",
    val userBrowserVerMajor: String = "",
    val userBrowserVerMinor: String = "",
    val deviceVendor: String = Build.BRAND,
    val deviceModel: String = Build.MODEL,
    val userOs: String = "android",
    val userOsVerMajor: String = Build.VERSION.RELEASE.split(".").first(),
    val userOsVerMinor: String = Build.VERSION.RELEASE.split(".").run { if (size > 1) get(1) else "0" },
    var pauseSec: Int = 0,
    // 1 для WEB плеера и 0 для остальных
    val isWebPlayer: Int = 0,
    var clientTimeZoneOffset: Int = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000,
    // id мобильных приложений
    var applicationId: String = "",
    var deviceType: String = "",
    var userRegionISO3166_2: String = "",
    var sid: String = "",
    // id юзера
    var uid: String = "",
    var bufferingSec: Long = 0,
    var bufferingCount: Int = 0,
    // время проигрывания сек
    var contentSec: Long = 0,
    // время события в миллисекундах unix
    var eventTsMs: Long = 0,
    var streamTsMs: Long = 0,
    // при ошибке заголовок
    var errorTitle: String = "",
    // при ошибке текст
    var errorAdv: String = "",
    var errorId: Long = 0,
    // по умолчанию случайное число от 100 до 500
    var initBeforeStreamOrAdRequestMsec: Long = (100..500).random().toLong(),
    var streamOrAdInitialBufferingMsec: Long = 0,
    var bitrate: Int = 0,
    var mode: String = "live",
    // 1 когда субтитры включены и 0 - когда выключены
    var isSubtitlesMode: Int = 0,
    // 1 когда плеер на полноэкранном режиме и 0 в других случаях
    var isFullscreenMode: Int = 0,
    // 1 когда плеер приглушен и 0 - когда плеер не приглушен
    var isMuted: Int = 0,
    // 1 когда есть DRM, 0 когда нет
    var drm: Int = 0,
    var drmSystemName: String = "",
    var clientAdSec: Long = 0,
    var adPosition: String = "",
    var product: String = "",
    var creativeNum: Int? = null,
    var adRequestNum: Int? = null,
    var adCreativeBannerId: String? = null,
    var creativeSrcUrl: String? = null,
    var creativeSrcType: String? = null,
    var vastUrl: String? = null,
    var isNoBanner: String? = null,
    var erid: String? = null,
    var isAdPod: Int? = null,
    var adMarkupBeginTsMsec: Long? = null,
    var socDemUrl: String? = null,
    var socDemResult: String? = null,
    var adTrackingUrl: String? = null,
    var adTrackingFailedHttpStatus: Int? = null,
    var adTrackingFailedErrorCount: Long? = null,
)
