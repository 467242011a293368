/*
 * Fills tracking URL templates by swapping each {{...}} placeholder for a URL-encoded value.
 * Values come first from one enum-keyed map held by the resolver, then from the per-request map of
 * the given MustacheContainer. The map is seeded with device and OS values at construction and
 * changed over time by the setters. Each createValidUrl call also refreshes it with the event
 * time, a random number, the advertising id if it is absent, and the current EPG program when
 * STREAM_TS allows. Afterwards each {{INSTANT_RAND_U32INT_UNI}} gets its own random number, and
 * any placeholder still left becomes NO_DATA.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import android.net.Uri

import java.util.EnumMap

import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.url.Mustache
import ru.welsavia.channelone.tv1player.url.Mustache.*
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.FALSE
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.NO_DATA
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.OS_NAME
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.TRUE
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.advId
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.applicationID
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.currentUserTime
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.deviceModel
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.deviceType
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.deviceVendor
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.eventType
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.osVersionMajor
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.osVersionMinor
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.randomU32Int
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.replaceUniRandomMustaches
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.sId
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.sdkVersion
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.timeZoneOffset
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.tnsDeviceType
import ru.welsavia.channelone.tv1player.url.Mustache.Companion.userId
import ru.welsavia.channelone.tv1player.util.Loggi

internal class TrackingMustacheResolver {

    var epgProvider: EpgProvider? = null
    /**
     * Shared by createValidUrl and all setters; values persist across calls until overwritten, so
     * each URL sees the latest setter values.
     */
    private val deviceDependentlyMustaches = initDeviceDependentlyMustaches()

    /**
     * Runs at the start of each createValidUrl, so EVENT_TS and INSTANT_RAND_U32INT are new for
     * each URL; one random number serves every {{INSTANT_RAND_U32INT}} within that URL.
     */
    private fun initCurrentRequestMustaches() = deviceDependentlyMustaches.run {
        put(EVENT_TS, currentUserTime)

        // The advertising id is stored by the first call only and then reused, even if the helper
        // later reports another id.
        if (get(ADV_ID) == null) {
            put(ADV_ID, advId.orEmpty())
        }

        put(INSTANT_RAND_U32INT, randomU32Int.toString())

        initProgramMustaches()
    }

    /**
     * Values are read once at construction; sId, for instance, yields a fresh UUID on each read,
     * so each resolver keeps one SID value for its lifetime.
     */
    private fun initDeviceDependentlyMustaches(): EnumMap<Mustache, String> {
        return EnumMap<Mustache, String>(Mustache::class.java).apply {
            put(USER_OS_NAME, OS_NAME)
            put(SDK_VERSION, sdkVersion)
            put(USER_OS_VER_MAJOR, osVersionMajor)
            put(USER_OS_VER_MINOR, osVersionMinor)
            put(DEVICE_VENDOR, deviceVendor)
            put(DEVICE_MODEL, deviceModel)
            put(CLIENT_TIME_ZONE_OFFSET, timeZoneOffset)
            put(SID, sId)
            put(UID, userId)
            put(APPLICATION_ID, applicationID)
            put(TNS_DEVICE_TYPE, tnsDeviceType)
            put(DEVICE_TYPE, deviceType)
            put(EVENT_TYPE, eventType)
            put(WAS_BLACKOUTED, StreamType.MAIN_VIDEO.value)
            put(PIP, FALSE)
            put(IS_SUBTITLES_ENABLED, FALSE)
            put(STREAM_TS, currentUserTime)
        }
    }

    /**
     * STREAM_TS acts as a gate: an unparsable or zero value leaves the four program fields as they
     * were, possibly unset; e.g. after setTimestampMustache("0") the program is not looked up.
     */
    private fun initProgramMustaches() {
        val ts = try {
            deviceDependentlyMustaches[STREAM_TS]?.toLong() ?: 0L
        } catch (e: NumberFormatException) {
            Loggi.w("Timestamp parsing error")
            0L
        }

        if (ts == 0L) return

        val program = epgProvider?.getCurrentProgram() ?: Program.emptyProgram()
        deviceDependentlyMustaches.run {
            put(PROJECT_ID, program.projectId)
            put(SEASON_ID, program.seasonId)
            put(PROGRAMME_ID, program.programId)
            put(EPG_ID, program.epgId)
        }
    }

    /**
     * UNKNOWN_MUSTACHE's key is a lazy regex, so "{{A}}x{{B}}" yields two matches and the x
     * between them stays.
     */
    private fun initUnknownOrNoDataMustaches(url: String): String {
        return url.replace(UNKNOWN_MUSTACHE.mustacheKey.toRegex(), NO_DATA)
    }

    /**
     * Synchronized so two calls of this method can't interleave the per-request refresh with the
     * replacement loop over the shared map.
     */
    @Synchronized
    fun createValidUrl(mustacheContainer: MustacheContainer, urlWithMustaches: String): String {
        var url = urlWithMustaches

        initCurrentRequestMustaches()

        // Replacement is literal and case-insensitive, with URL-encoded values; this loop runs
        // first, so a key present in both maps takes this map's value.
        deviceDependentlyMustaches.forEach { (mustache, value) ->
            url = url.replace(mustache.mustacheKey, Uri.encode(value), ignoreCase = true)
        }

        // Only fills placeholders that are still left in the URL after the loop above.
        mustacheContainer.mustachesForRequest.forEach { (mustache, value) ->
            url = url.replace(mustache.mustacheKey, Uri.encode(value), ignoreCase = true)
        }

        // Must run before the next step, which would otherwise treat these placeholders as unknown
        // and erase them.
        url = replaceUniRandomMustaches(url)
        url = initUnknownOrNoDataMustaches(url)
        return url
    }

    fun setCdnDomain(cdnDomain: String) {
        deviceDependentlyMustaches[CDN] = cdnDomain
    }

    fun setPipAttribute(isPip: Boolean) {
        if (isPip) deviceDependentlyMustaches[PIP] = TRUE
        else deviceDependentlyMustaches[PIP] = FALSE
    }

    fun setSdkConfigUrl(sdkConfigUrl: String) {
        deviceDependentlyMustaches[SDK_CONFIG_URL] = sdkConfigUrl
    }

    fun setStreamFormat(streamFormat: String) {
        deviceDependentlyMustaches[STREAM_FORMAT] = streamFormat
    }

    fun setStreamPath(path: String) {
        deviceDependentlyMustaches[STREAM_PATH] = path
    }

    fun setSubtitlesAtribute(isSubtitlesEnabled: Boolean) {
        if (isSubtitlesEnabled) deviceDependentlyMustaches[IS_SUBTITLES_ENABLED] = TRUE
        else deviceDependentlyMustaches[IS_SUBTITLES_ENABLED] = FALSE
    }

    fun setTimestampMustache(timestamp: String) {
        deviceDependentlyMustaches[STREAM_TS] = timestamp
    }

    fun setWasBlackoutedMustache(streamType: StreamType) {
        deviceDependentlyMustaches[WAS_BLACKOUTED] = streamType.value
    }
}
