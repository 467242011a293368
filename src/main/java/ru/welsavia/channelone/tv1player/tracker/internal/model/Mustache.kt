/*
 * Defines the placeholders of tracking URLs, each entry holding the literal {{KEY}} text that
 * MustacheResolver searches for, plus companion getters that produce the device, session and time
 * values put in their place. Every getter computes its value anew on each read, so a fresh UUID or
 * timestamp comes back each time. UNKNOWN_MUSTACHE holds a regular expression instead of a literal
 * key and serves to blank any placeholder still left after substitution.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import android.net.Uri
import android.os.Build
import java.util.Calendar
import java.util.TimeZone
import java.util.UUID
import kotlin.jvm.JvmStatic
import kotlin.random.Random
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.tracker.TrackerSettings
import ru.welsavia.channelone.tv1player.util.AdvertisingIdHelper
import ru.welsavia.channelone.tv1player.util.DeviceChecker
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.MacAddressHelper

/**
 * mustacheKey is matched case-insensitively by the resolver, so a template may spell a placeholder
 * in any letter case.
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
    APPLICATION_NAME("{{APPLICATION_NAME}}"),
    EVENT_TYPE("{{EVENT_TYPE}}"),
    CLIENT_TIME_ZONE_OFFSET("{{CLIENT_TIME_ZONE_OFFSET}}"),
    STREAM_TS("{{STREAM_TS}}"),
    AD_REQUEST_COUNT("{{AD_REQUEST_COUNT}}"),
    /**
     * Uses the same placeholder text as APPLICATION_NAME, so the package name stored under this
     * entry is what fills {{APPLICATION_NAME}} in a template.
     */
    APPLICATION_ID("{{APPLICATION_NAME}}"),
    STREAM_FORMAT("{{STREAM_FORMAT}}"),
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
    /**
     * Lazy pattern: in "{{A}}x{{B}}" it matches the two placeholders separately and keeps the x
     * between them.
     */
    UNKNOWN_MUSTACHE("\\{\\{.*?\\}\\}");

    companion object {
        const val NO_DATA = ""
        const val OS_NAME = "Android"

        private const val EVENT_TYPE_LIVE = "1"
        private const val TNS_DEVICE_TYPE_ANDROID = "3"
        private const val DEVICE_TYPE_TV = "TV"
        private const val DEVICE_TYPE_MOBILE = "mobile"
        private const val DEVICE_TYPE_TABLET = "tablet"

        val randomU32Int: Int
            get() = (0..Int.MAX_VALUE).random(Random.Default)

        val sessionId: String
            get() = UUID.randomUUID().toString()

        val timeZoneOffset: String
            get() = "${TimeZone.getDefault().rawOffset / 1000}"

        val applicationID: String
            get() = try {
                // The !! throws when the SDK instance is null; the catch logs it and returns
                // NO_DATA instead.
                Uri.encode(ValvoroSDK.instance!!.applicationContext.packageName)
            } catch (e: Exception) {
                Loggi.e("GET_APPLICATION_ID_ERROR: ", e)
                NO_DATA
            }

        val sdkVersion: String
            get() = Uri.encode("4.0.2")

        val osVersionMajor: String
            get() = Uri.encode(Build.VERSION.RELEASE?.substringBefore(".")) ?: NO_DATA

        val osVersionMinor: String
            get() = Uri.encode(Build.VERSION.RELEASE?.substringAfter(".",
                missingDelimiterValue = "0.0")) ?: NO_DATA

        val deviceModel: String
            get() = Build.MODEL ?: NO_DATA

        val deviceVendor: String
            get() = Build.MANUFACTURER ?: NO_DATA

        val userId: String
            get() = TrackerSettings.getUserId() ?: NO_DATA

        val deviceType: String
            get() = if (DeviceChecker.isTv) {
                DEVICE_TYPE_TV
            } else {
                DEVICE_TYPE_MOBILE
            }

        val currentUserTime: String
            get() {
                val currentCalendar: Calendar = Calendar.getInstance()
                val currentTimeMillis = currentCalendar.timeInMillis
                return (currentTimeMillis / 1000).toString()
            }

        val tnsDeviceType: String
            get() = TNS_DEVICE_TYPE_ANDROID

        val eventType: String
            get() = EVENT_TYPE_LIVE

        @JvmStatic
        fun getEid3(): String {
            val dvtp = "dvtp:$tnsDeviceType"
            val adid = ":adid:$userId"
            val advid = if (!advId.isNullOrEmpty()) ":advid:$advId" else ""
            val mac = ":mac:$deviceMac"
            val eid3 = "$dvtp$adid$advid$mac"
            Loggi.d("EID_3", "eid3 is: $eid3")
            return eid3
        }

        private val deviceMac: String
            get() = MacAddressHelper.getInstance().macAddress

        val advId: String?
            get() = AdvertisingIdHelper.getInstance().advertisingId
    }
}
