/*
 * Defines the placeholder tokens that tracking URLs may contain. Its companion supplies values for
 * many of them, read from the device, the OS, SDK settings and helper singletons. Most companion
 * properties are getters, so each read recomputes the value: sId, sessionId and randomU32Int
 * change on every access, and time values reflect the moment of the read. The replace helpers give
 * every {{INSTANT_RAND_U32INT_UNI}} occurrence its own number, which a single string replace could
 * not do.
 */
package ru.welsavia.channelone.tv1player.url

import android.net.Uri

import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.UUID

import ru.welsavia.channelone.tv1player.BuildConfig
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.providers.AdFoxProvider
import ru.welsavia.channelone.tv1player.tracker.TrackerSettings
import ru.welsavia.channelone.tv1player.util.AdvertisingIdHelper
import ru.welsavia.channelone.tv1player.util.DeviceChecker
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.MacAddressHelper

/**
 * Tracking tags (mustache templates) that can be placed in a tracking url or its params
 * and get replaced with actual values before the request is sent.
 */
enum class Mustache(val mustacheKey: String) {
    USER_OS_NAME("{{USER_OS_NAME}}"),
    CDN("{{CDN}}"),
    AD_SYSTEM("{{AD_SYSTEM}}"),
    SRC_URL("{{SRC_URL}}"),
    PROJECT_ID("{{PROJECT_ID}}"),
    CLIENT_AD_SEC("{{CLIENT_AD_SEC}}"),
    EVENT_NAME("{{EVENT_NAME}}"),
    AD_WRAPPED("{{AD_WRAPPED}}"),
    SID("{{SID}}"),
    CONTENT_SEC("{{CONTENT_SEC}}"),
    BLOCK_POS("{{BLOCK_POS}}"),
    DEVICE_MODEL("{{DEVICE_MODEL}}"),
    AD_CLICK("{{AD_CLICK}}"),
    UID("{{UID}}"),
    USER_OS_VER_MAJOR("{{USER_OS_VER_MAJOR}}"),
    USER_OS_VER_MINOR("{{USER_OS_VER_MINOR}}"),
    DEVICE_VENDOR("{{DEVICE_VENDOR}}"),
    AD_TITLE("{{AD_TITLE}}"),
    SEASON_ID("{{SEASON_ID}}"),
    PROGRAMME_ID("{{PROGRAMME_ID}}"),
    VAST_URL("{{VAST_URL}}"),
    VAST_URL2("{{VAST_URL2}}"),
    CREATIVE_ID("{{CREATIVE_ID}}"),
    ERROR_ID("{{ERROR_ID}}"),
    ERROR_TITLE("{{ERROR_TITLE}}"),
    BUFFERING_SEC("{{BUFFERING_SEC}}"),
    INIT_SEC("{{INIT_SEC}}"),
    BITRATE("{{BITRATE}}"),
    AD_FINAL("{{AD_FINAL}}"),
    PAUSE_SEC("{{PAUSE_SEC}}"),
    DRM("{{DRM}}"),
    AD_COUNT("{{AD_COUNT}}"),
    BUFFERING_COUNT("{{BUFFERING_COUNT}}"),
    TNS_DEVICE_TYPE("{{TNS_DEVICE_TYPE}}"),
    DEVICE_TYPE("{{DEVICE_TYPE}}"),
    EVENT_TS("{{EVENT_TS}}"),
    CLIENT_AD_BLOCK_SKIP("{{CLIENT_AD_BLOCK_SKIP}}"),
    SRC_TYPE("{{SRC_TYPE}}"),
    SDK_VERSION("{{SDK_VERSION}}"),
    AD_POSITION("{{AD_POSITION}}"),
    CREATIVE_FROM_VAST_PARSE_TO_PLAY_MSEC("{{CREATIVE_FROM_VAST_PARSE_TO_PLAY_MSEC}}"),
    APPLICATION_NAME("{{APPLICATION_NAME}}"),
    EVENT_TYPE("{{EVENT_TYPE}}"),
    CLIENT_TIME_ZONE_OFFSET("{{CLIENT_TIME_ZONE_OFFSET}}"),
    STREAM_TS("{{STREAM_TS}}"),
    AD_REQUEST_COUNT("{{AD_REQUEST_COUNT}}"),
    APPLICATION_ID("{{APPLICATION_NAME}}"),
    STREAM_FORMAT("{{STREAM_FORMAT}}"),
    STREAM_PATH("{{STREAM_PATH}}"),
    /**
     * The placeholder text differs from the entry name here, as it also does for LPD_ID and
     * IS_SUBTITLES_ENABLED; templates must use the text in parentheses.
     */
    ADV_ID("{{AD_VID}}"),
    WAS_BLACKOUTED("{{WAS_BLACKOUTED}}"),
    INSTANT_RAND_U32INT("{{INSTANT_RAND_U32INT}}"),
    ADFOX_EID3("{{ADFOX_EID3}}"),
    BLACKOUT_SEC("{{BLACKOUT_SEC}}"),
    PREPARING_SEC("{{PREPARING_SEC}}"),
    ERROR_ADV("{{ERROR_ADV}}"),
    EPG_ID("{{EPG_ID}}"),
    API_URL("{{API_URL}}"),
    ERROR_CODE("{{ERROR_CODE}}"),
    PIP("{{PIP}}"),
    LPD_ID("{{AF_LPDID}}"),
    SESSION_ID("{{SESSION_ID}}"),
    INSTANT_RAND_U32INT_UNI("{{INSTANT_RAND_U32INT_UNI}}"),
    IS_SUBTITLES_ENABLED("{{IS_SUBTITLES_MODE}}"),
    SDK_CONFIG_URL("{{SDK_CONFIG_URL}}"),
    CONTRACTOR_PROJECT_ID("{{CONTRACTOR_PROJECT_ID}}"),
    CONTRACTOR_SEASON_ID("{{CONTRACTOR_SEASON_ID}}"),
    CONTRACTOR_CATEGORY_ID("{{CONTRACTOR_CATEGORY_ID}}"),
    CONTRACTOR_EPISODE_ID("{{CONTRACTOR_EPISODE_ID}}"),

    /**
     * This key is a regex, not literal text; the resolver applies it last to catch any {{...}} no
     * other entry replaced, matching lazily so that adjacent placeholders stay separate.
     */
    UNKNOWN_MUSTACHE("""\{\{.*?\}\}"""),;

    companion object {

        /**
         * Builds dvtp:<tnsDeviceType>:adid:<userId>[:advid:<advId>]:mac:<mac>; e.g. user "u1", no
         * advertising id and MAC "m" give "dvtp:3:adid:u1:mac:m". The advid part is dropped when
         * the id is null or empty.
         */
        @JvmStatic
        fun getEid3(): String {
            val tnsTypePrefix = "${"dvtp"}:$tnsDeviceType"

            val userIdPrefix = ":adid:$userId"

            val advIdPrefix = if (advId.isNullOrEmpty()) "" else ":advid:${advId}"

            val macPrefix = ":mac:" + deviceMac

            val result = tnsTypePrefix + userIdPrefix + advIdPrefix + macPrefix
            Loggi.d("EID_3", "eid3 is: $result")
            return result
        }

        val tnsDeviceType: String
            get() = TNS_DEVICE_TYPE_ANDROID

        /**
         * Null when the SDK instance or its application context is absent.
         */
        val lpdid: String?
            get() = ValvoroSDK.instance?.applicationContext?.let {
                AdFoxProvider.getLpdid(it)
            }

        /**
         * The millisecond time followed directly by a random int with no separator, so each read
         * builds a new value.
         */
        val sessionId: String
            get() = Date().time.toString() + randomU32Int.toString()

        val advId: String?
            get() = AdvertisingIdHelper.getInstance().advertisingId

        private val deviceMac: String
            get() = MacAddressHelper.getInstance().macAddress

        /**
         * Uniform over 0..Int.MAX_VALUE, so the value is never negative despite the Int type.
         */
        val randomU32Int: Int
            get() = (0..Int.MAX_VALUE).random()

        val userId: String
            get() = TrackerSettings.getUserId().orEmpty()

        const val OS_NAME = "Android"

        private const val TNS_DEVICE_TYPE_ANDROID = "3"
        const val TRUE = "1"
        const val FALSE = "0"
        const val NO_DATA = ""
        private const val EVENT_TYPE_LIVE = "1"
        private const val DEVICE_TYPE_TV = "TV"
        private const val DEVICE_TYPE_MOBILE = "mobile"
        private const val DEVICE_TYPE_TABLET = "tablet"

        val deviceType: String
            get() = if (DeviceChecker.isTv) DEVICE_TYPE_TV
            else DEVICE_TYPE_MOBILE


        /**
         * Whole seconds since the epoch, truncated; e.g. 1234567 ms yields "1234".
         */
        val currentUserTime: String
            get() {
                val now: Calendar = Calendar.getInstance()
                val secondTime: Long = now.getTimeInMillis() / 1000
                return secondTime.toString()
            }

        val sdkVersion: String
            get() = Uri.encode(BuildConfig.SDK_VERSION)

        /**
         * The URL-encoded package name; empty when no SDK instance or context is available, or
         * when reading it throws.
         */
        val applicationID: String
            get() {
                var packageName = ""
                try {
                    packageName = ValvoroSDK.instance?.applicationContext?.packageName.orEmpty()
                    packageName = Uri.encode(packageName)
                } catch (e: Exception) {
                    Loggi.e("GET_APPLICATION_ID_ERROR: ", e)
                }
                return packageName
            }

        /**
         * Text before the first dot of the release: "11.0.1" gives "11", and a release without
         * dots is returned whole.
         */
        val osVersionMajor: String
            get() = Uri.encode(android.os.Build.VERSION.RELEASE?.substringBefore(".")).orEmpty()

        /**
         * Text after the first dot: "11.0.1" gives "0.1", and a release with no dot, such as "12",
         * gives "0.0".
         */
        val osVersionMinor: String
            get() = Uri.encode(android.os.Build.VERSION.RELEASE?.substringAfter(".", "0.0")).orEmpty()

        val deviceVendor: String
            get() = android.os.Build.MANUFACTURER.orEmpty()

        val deviceModel: String
            get() = android.os.Build.MODEL.orEmpty()

        /**
         * The raw offset in seconds, excluding daylight saving: UTC+3 gives "10800" and UTC-5
         * gives "-18000".
         */
        val timeZoneOffset: String
            get() = (TimeZone.getDefault().rawOffset / 1000).toString()

        val sId: String
            get() = UUID.randomUUID().toString()
        val eventType: String
            get() = EVENT_TYPE_LIVE

        /**
         * Rewrites each value of the given map in place, keeping the keys, using the same
         * per-occurrence random replacement as below.
         */
        fun replaceRandomMustachesFromParams(params: MutableMap<String, String>) {
            for ((key, mapValue) in params) {
                val newValue = replaceUniRandomMustaches(mapValue)
                params.put(key, newValue)
            }
        }

        /**
         * Replaces one occurrence per pass, case-insensitively, drawing a new number each time,
         * and stops when a pass changes nothing;
         * "{{INSTANT_RAND_U32INT_UNI}}-{{instant_rand_u32int_uni}}" thus becomes two independent
         * numbers.
         */
        fun replaceUniRandomMustaches(url: String): String {
            var result = url
            while (true) {
                val beforeReplaceUrl = result
                result = result.replaceFirst(
                    INSTANT_RAND_U32INT_UNI.mustacheKey,
                    randomU32Int.toString(),
                    ignoreCase = true
                )
                // This ends the loop: the inserted digits can't form the placeholder again, so
                // each pass removes one placeholder until none remain.
                if (beforeReplaceUrl == result) break
            }
            return result
        }
    }
}
