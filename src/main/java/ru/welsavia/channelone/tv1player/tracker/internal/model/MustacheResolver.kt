/*
 * Turns tracking URL templates into request URLs by replacing {{KEY}} placeholders with values. An
 * EnumMap seeded at construction holds device and session values; before each substitution
 * createValidUrl refreshes the event time, the random number and the EPG program fields, and it
 * fills the advertising id the first time only. Map values go in first and per-request container
 * values after them, all URL-encoded, and any placeholder still left is blanked. The two setters
 * change shared state that later createValidUrl calls read, and the STREAM_TS value decides which
 * program the EPG lookup uses.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import android.net.Uri
import java.util.EnumMap
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.epg.model.Program
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.*
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.NO_DATA
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.OS_NAME
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.advId
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.applicationID
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.currentUserTime
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.deviceModel
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.deviceType
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.deviceVendor
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.eventType
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.osVersionMajor
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.osVersionMinor
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.randomU32Int
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.sdkVersion
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.sessionId
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.timeZoneOffset
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.tnsDeviceType
import ru.welsavia.channelone.tv1player.tracker.internal.model.Mustache.Companion.userId
import ru.welsavia.channelone.tv1player.util.Loggi

class MustacheResolver(
    var epgProvider: EpgProvider?
) {

    /**
     * Shared across calls and iterated in enum declaration order; a key set here is substituted
     * before any container value for that key, whose placeholder is by then already replaced.
     */
    private val deviceDependentlyMustaches = initDeviceDependentlyMustaches()

    /**
     * ADV_ID is filled only while absent; once stored, even as NO_DATA, it is never fetched again
     * for this resolver.
     */
    private fun initCurrentRequestMustaches() {
        deviceDependentlyMustaches[EVENT_TS] = currentUserTime
        if (deviceDependentlyMustaches[ADV_ID] == null) {
            deviceDependentlyMustaches[ADV_ID] = advId ?: NO_DATA
        }
        deviceDependentlyMustaches[INSTANT_RAND_U32INT] = randomU32Int.toString()
        initProgramMustaches()
    }

    /**
     * Read once at construction, so SID and the other values stay fixed for this resolver;
     * STREAM_TS starts at the current epoch seconds.
     */
    private fun initDeviceDependentlyMustaches() = with(EnumMap<Mustache, String>(Mustache::class.java)) {
        this[USER_OS_NAME] = OS_NAME
        this[SDK_VERSION] = sdkVersion
        this[USER_OS_VER_MAJOR] = osVersionMajor
        this[USER_OS_VER_MINOR] = osVersionMinor
        this[DEVICE_VENDOR] = deviceVendor
        this[DEVICE_MODEL] = deviceModel
        this[CLIENT_TIME_ZONE_OFFSET] = timeZoneOffset
        this[SID] = sessionId
        this[UID] = userId
        this[APPLICATION_ID] = applicationID
        this[TNS_DEVICE_TYPE] = tnsDeviceType
        this[DEVICE_TYPE] = deviceType
        this[EVENT_TYPE] = eventType
        this[WAS_BLACKOUTED] = StreamType.MAIN_VIDEO.value
        this[STREAM_TS] = currentUserTime
        this
    }

    /**
     * A non-numeric STREAM_TS is logged and a value of 0 returns at once; in both cases the
     * program fields from the previous lookup stay in the map. Without an EPG provider or program,
     * the fields of Program.emptyProgram() are used.
     */
    private fun initProgramMustaches() {
        var ts: Long
        try {
            ts = deviceDependentlyMustaches[STREAM_TS]?.toLong() ?: 0
        } catch (e: NumberFormatException) {
            Loggi.w("Timestamp parsing error")
            return
        }

        if (ts == 0L) return

        val program = epgProvider?.getCurrentProgram(ts) ?: Program.emptyProgram()

        deviceDependentlyMustaches[PROJECT_ID] = program.projectId
        deviceDependentlyMustaches[SEASON_ID] = program.seasonId
        deviceDependentlyMustaches[PROGRAMME_ID] = program.programId
        deviceDependentlyMustaches[EPG_ID] = program.epgId
    }

    /**
     * Runs last, so only placeholders that neither the map nor the container filled are removed.
     */
    private fun initUnknownOrNoDataMustaches(url: String): String = url.replace(UNKNOWN_MUSTACHE.mustacheKey.toRegex(), NO_DATA)

    /**
     * Releases the EPG provider through releaseEpgProvider; the provider reference itself is kept.
     */
    fun cancelActiveEpgCall() {
        epgProvider?.releaseEpgProvider()
    }

    /**
     * Serialises calls, because each call first rewrites entries of the shared map and then reads
     * all of them.
     */
    @Synchronized
    fun createValidUrl(mustacheContainer: MustacheContainer, urlWithMustaches: String): String {
        var urlWithEpgMustaches = urlWithMustaches
        initCurrentRequestMustaches()
        deviceDependentlyMustaches.entries.forEach {
            urlWithEpgMustaches = urlWithEpgMustaches.replace(it.key.mustacheKey, Uri.encode(it.value), ignoreCase = true)
        }
        mustacheContainer.mustachesForRequest.entries.forEach {
            urlWithEpgMustaches = urlWithEpgMustaches.replace(it.key.mustacheKey, Uri.encode(it.value), ignoreCase = true)
        }
        return initUnknownOrNoDataMustaches(urlWithEpgMustaches)
    }

    /**
     * Stored as given and parsed as a Long only on the next createValidUrl call, where it selects
     * the EPG program.
     */
    fun setTimestampMustache(timestamp: String) {
        deviceDependentlyMustaches[STREAM_TS] = timestamp
    }

    /**
     * Stores the stream type's value, which fills {{WAS_BLACKOUTED}} in every later URL; it starts
     * as StreamType.MAIN_VIDEO.
     */
    fun setWasBlackoutedMustache(streamType: StreamType) {
        deviceDependentlyMustaches[WAS_BLACKOUTED] = streamType.value
    }
}
