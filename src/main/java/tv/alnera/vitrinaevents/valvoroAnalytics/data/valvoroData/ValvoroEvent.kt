/*
 * Turns a URL template into a concrete event URL by replacing {{NAME}} tokens with the current
 * fields of a ValvoroData instance. Each generateUrl call takes a fresh placeholder map, decodes
 * every non-null value until it stops changing, percent-encodes it once, and then substitutes it
 * for regex-matched tokens. The only state is the ValvoroData reference, so the output reflects
 * whatever that object holds at the moment of the call, and calls need no particular order.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData

import android.net.Uri
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Builds event URLs by filling {{NAME}} placeholders in a template with fields of valvoroData.
 */
class ValvoroEvent(private val valvoroData: ValvoroData) {

    /**
     * This is a getter, so the map is rebuilt on each access and always reflects the current state
     * of valvoroData.
     */
    private val placeholders: Map<String, Any?>
        get() = mapOf(
            "SID" to valvoroData.sid,
            "UID" to valvoroData.uid,
            "LOCATION" to valvoroData.location,
            "DOMAIN" to valvoroData.domain,
            "MODE" to valvoroData.mode,
            "DRM" to valvoroData.drm,
            "DRM_SYSTEM_NAME" to valvoroData.drmSystemName,
            "BITRATE" to valvoroData.bitrate,
            "EVENT_TS" to valvoroData.eventTsMs.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds,
            "EVENT_TS_MSEC" to valvoroData.eventTsMs,
            "CLIENT_TIME_ZONE_OFFSET" to valvoroData.clientTimeZoneOffset,
            "DEVICE_TYPE" to valvoroData.deviceType,
            "DEVICE_VENDOR" to valvoroData.deviceVendor,
            "DEVICE_MODEL" to valvoroData.deviceModel,
            "USER_BROWSER" to valvoroData.userBrowser,
            "USER_BROWSER_VER" to valvoroData.userBrowserVer,
            "USER_BROWSER_VER_MAJOR" to valvoroData.userBrowserVerMajor,
            "USER_BROWSER_VER_MINOR" to valvoroData.userBrowserVerMinor,
            "USER_OS_NAME" to valvoroData.userOs,
            "USER_OS_VER_MAJOR" to valvoroData.userOsVerMajor,
            "USER_OS_VER_MINOR" to valvoroData.userOsVerMinor,
            "STREAM_TS" to valvoroData.streamTsMs.toDuration(DurationUnit.MILLISECONDS).inWholeSeconds,
            "STREAM_TS_MSEC" to valvoroData.streamTsMs,
            "APPLICATION_ID" to valvoroData.applicationId,
            "USER_REGION_ISO3166_2" to valvoroData.userRegionISO3166_2,
            "CONTENT_SEC" to valvoroData.contentSec,
            "ERROR_TITLE" to valvoroData.errorTitle,
            "ERROR_ADV" to valvoroData.errorAdv,
            "BUFFERING_SEC" to valvoroData.bufferingSec,
            "BUFFERING_COUNT" to valvoroData.bufferingCount,
            "CLIENT_AD_SEC" to valvoroData.clientAdSec,
            "AD_POSITION" to valvoroData.adPosition,
            "INIT_BEFORE_STREAM_OR_AD_REQUEST_MSEC" to valvoroData.initBeforeStreamOrAdRequestMsec,
            "STREAM_OR_AD_INITIAL_BUFFERING_MSEC" to valvoroData.streamOrAdInitialBufferingMsec,
            "IS_SUBTITLES_MODE" to valvoroData.isSubtitlesMode,
            "IS_FULLSCREEN_MODE" to valvoroData.isFullscreenMode,
            "IS_MUTED" to valvoroData.isMuted,
            "PAUSE_SEC" to valvoroData.pauseSec,
            "IS_WEB_PLAYER" to valvoroData.isWebPlayer,
            "PRODUCT" to valvoroData.product,
            "CREATIVE_NUM" to valvoroData.creativeNum,
            "AD_REQUEST_NUM" to valvoroData.adRequestNum,
            "AD_CREATIVE_BANNER_ID" to valvoroData.adCreativeBannerId,
            "CREATIVE_SRC_URL" to valvoroData.creativeSrcUrl,
            "CREATIVE_SRC_TYPE" to valvoroData.creativeSrcType,
            "VAST_URL" to valvoroData.vastUrl,
            "IS_NOBANNER" to valvoroData.isNoBanner,
            "SOC_DEM_URL" to valvoroData.socDemUrl,
            "SOCDEM_RESULT" to valvoroData.socDemResult,
            "AD_TRACKING_URL" to valvoroData.adTrackingUrl,
            "AD_TRACKING_FAILED_HTTP_STATUS" to valvoroData.adTrackingFailedHttpStatus,
            "AD_TRACKING_FAILED_ERROR_COUNT" to valvoroData.adTrackingFailedErrorCount,
            "ERID" to valvoroData.erid,
            "IS_AD_POD" to valvoroData.isAdPod,
            "AD_MARKUP_BEGIN_TS_MSEC" to valvoroData.adMarkupBeginTsMsec
        )

    /**
     * For example, the template "sid={{sid}}&ts={{EVENT_TS}}" with sid "a b" and eventTsMs 1500
     * gives "sid=a%20b&ts=1": the token is uppercased to SID before lookup, and 1500 ms truncates
     * to 1 whole second.
     */
    fun generateUrl(eventUrl: String): String {
        // Null values become "", and others go through toString, decode, then a single Uri.encode,
        // so "a%2520b" and "a b" both come out as "a%20b".
        val urlValueByKeyMap = placeholders
            .mapValues { it.value?.let { value -> decode(value.toString()) } }
            .mapValues { (_, value) -> Uri.encode(value ?: "") }

        // Unknown placeholders and missing values are replaced with an empty string
        return PLACEHOLDER_REGEX.replace(eventUrl) { matchResult ->
            urlValueByKeyMap[matchResult.groupValues[1].uppercase()] ?: ""
        }
    }

    // Decodes repeatedly until the value no longer changes, so that values
    // already encoded (possibly several times) are not encoded twice
    private fun decode(url: String): String {
        // The loop ends once a pass changes nothing, so each value is decoded as many times as it
        // takes to reach a fixed point.
        var currentUrl = url
        while (true) {
            try {
                // "%2541" becomes "%41", then "A", and the next pass returns "A" unchanged, so
                // literal percent sequences in a raw value are decoded as well.
                val decodedUrl = Uri.decode(currentUrl)
                if (decodedUrl == currentUrl) {
                    return decodedUrl
                }
                currentUrl = decodedUrl
            } catch (e: IllegalArgumentException) {
                // If Uri.decode throws IllegalArgumentException, the last value that decoded
                // cleanly is kept instead of failing the whole URL.
                return currentUrl
            }
        }
    }

    companion object {
        /**
         * Group 1 captures letters, digits and underscores and may be empty, so "{{}}" is replaced
         * with "", while a token containing other characters, such as "{{A-B}}", does not match
         * and stays in the URL unchanged.
         */
        private val PLACEHOLDER_REGEX = "\\{\\{([A-Za-z0-9_]*)\\}\\}".toRegex()
    }
}
