/*
 * Converts Event.SegmentDownloadEnd values to and from JSON objects with snake_case keys, for use
 * with Moshi. On read, each key is matched against a fixed options table and its value is decoded
 * by one of four shared type adapters into a local variable. After the object closes, the required
 * fields are checked and the event is built. It is built by a direct constructor call when
 * event_name was present, and otherwise through a reflectively found defaults constructor that is
 * cached in a volatile field. On write, all 23 keys are emitted in one fixed order.
 */
package com.ralvofen.kinolenta.analytics.rum.types

import com.ralvofen.kinolenta.analytics.rum.types.Event.SegmentDownloadEnd
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Resolves its delegate adapters from the given Moshi once at construction, so one instance can be
 * reused for every event it reads or writes.
 */
public class Event_SegmentDownloadEndJsonAdapter(moshi: Moshi) :
    JsonAdapter<SegmentDownloadEnd>() {
    /**
     * Position in this list is the number selectName returns, so branch 0 in fromJson handles
     * playback_session_id and branch 22 handles device_type; adding or reordering a name means
     * renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("playback_session_id",
            "content_id", "episode_id", "request_id", "segment_id", "segment_index",
            "segment_duration_ms", "http_status", "bytes_loaded", "duration_ms", "event_name",
            "event_id", "event_time_client", "user_id", "session_id", "app_version",
            "application_code", "platform", "os_version", "device_model", "network_type", "country",
            "device_type")

    /**
     * Shared by every optional text field; a JSON null comes back as null instead of raising an
     * error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "playbackSessionId")

    /**
     * Uses the boxed Integer type so that an absent or null segment_index, segment_duration_ms or
     * http_status can be held as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "segmentIndex")

    /**
     * Boxed Long adapter shared by bytes_loaded and duration_ms; nulls pass through unchanged.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
        "bytesLoaded")

    /**
     * Non-null String adapter for required fields; if it yields null for a JSON null, each caller
     * in fromJson turns that into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "eventName")

    /**
     * Defaults constructor found the first time the reflective path runs. It is volatile so a
     * value stored by one thread is seen by others; two racing threads may both look it up, but
     * each stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SegmentDownloadEnd>? = null

    /**
     * Capacity 46 is exactly the length of the text built here: 21 characters for the prefix, 24
     * for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("Event.SegmentDownloadEnd").append(')') }

    override fun fromJson(reader: JsonReader): SegmentDownloadEnd {
        // Every field starts as null, so after the loop null means the key was absent or, for
        // optional fields only, explicitly null.
        var playbackSessionId: String? = null
        var contentId: String? = null
        var episodeId: String? = null
        var requestId: String? = null
        var segmentId: String? = null
        var segmentIndex: Int? = null
        var segmentDurationMs: Int? = null
        var httpStatus: Int? = null
        var bytesLoaded: Long? = null
        var durationMs: Long? = null
        var eventName: String? = null
        var eventId: String? = null
        var eventTimeClient: String? = null
        var userId: String? = null
        var sessionId: String? = null
        var appVersion: String? = null
        var applicationCode: String? = null
        var platform: String? = null
        var osVersion: String? = null
        var deviceModel: String? = null
        var networkType: String? = null
        var country: String? = null
        var deviceType: String? = null
        // Starts with every bit set, which asks the synthetic constructor to use the default for
        // each defaulted parameter. Bit 10 (0x400) stands for eventName, the eleventh parameter,
        // and reading event_name clears it, leaving 0xfffffbff.
        var mask0 = -1
        // Fails unless the next token opens an object, so a JSON array or scalar is rejected
        // before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // For a key not in options, selectName returns -1 without consuming the name, which is
            // why skipName must run before skipValue.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped along with their whole value, so extra fields in a
                    // payload do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key simply overwrites the earlier value, so the last occurrence wins.
                0 -> playbackSessionId = nullableStringAdapter.fromJson(reader)
                1 -> contentId = nullableStringAdapter.fromJson(reader)
                2 -> episodeId = nullableStringAdapter.fromJson(reader)
                3 -> requestId = nullableStringAdapter.fromJson(reader)
                4 -> segmentId = nullableStringAdapter.fromJson(reader)
                5 -> segmentIndex = nullableIntAdapter.fromJson(reader)
                6 -> segmentDurationMs = nullableIntAdapter.fromJson(reader)
                7 -> httpStatus = nullableIntAdapter.fromJson(reader)
                8 -> bytesLoaded = nullableLongAdapter.fromJson(reader)
                9 -> durationMs = nullableLongAdapter.fromJson(reader)
                10 -> {
                    // An explicit JSON null for a required field fails at once, naming both the
                    // Kotlin property and the JSON key; a key that is absent is caught later by
                    // missingProperty instead.
                    eventName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "eventName", "event_name", reader)
                    // Clears the eventName bit so the constructor takes the parsed value rather
                    // than its default.
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
                    "event_id", reader)
                12 -> eventTimeClient = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTimeClient",
                    "event_time_client", reader)
                13 -> userId = nullableStringAdapter.fromJson(reader)
                14 -> sessionId = nullableStringAdapter.fromJson(reader)
                15 -> appVersion = nullableStringAdapter.fromJson(reader)
                16 -> applicationCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "applicationCode", "application_code", reader)
                17 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
                    "platform", reader)
                18 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
                    "os_version", reader)
                19 -> deviceModel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceModel",
                    "device_model", reader)
                20 -> networkType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("networkType",
                    "network_type", reader)
                21 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
                    "country", reader)
                22 -> deviceType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceType",
                    "device_type", reader)
            }
        }
        reader.endObject()
        // Example: if event_name was read, mask0 equals 0xfffffbff and every argument is known, so
        // the class is built directly. If it never appeared, mask0 stays -1 and the reflective
        // path lets the constructor supply eventName's default. The cast eventName as String holds
        // only because this branch implies it was set.
        if (mask0 == 0xfffffbff.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SegmentDownloadEnd(
                playbackSessionId = playbackSessionId,
                contentId = contentId,
                episodeId = episodeId,
                requestId = requestId,
                segmentId = segmentId,
                segmentIndex = segmentIndex,
                segmentDurationMs = segmentDurationMs,
                httpStatus = httpStatus,
                bytesLoaded = bytesLoaded,
                durationMs = durationMs,
                eventName = eventName as String,
                eventId = eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
                eventTimeClient = eventTimeClient ?: throw Util.missingProperty("eventTimeClient", "event_time_client", reader),
                userId = userId,
                sessionId = sessionId,
                appVersion = appVersion,
                applicationCode = applicationCode ?: throw Util.missingProperty("applicationCode", "application_code", reader),
                platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
                osVersion = osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader),
                deviceModel = deviceModel ?: throw Util.missingProperty("deviceModel", "device_model", reader),
                networkType = networkType ?: throw Util.missingProperty("networkType", "network_type", reader),
                country = country ?: throw Util.missingProperty("country", "country", reader),
                deviceType = deviceType ?: throw Util.missingProperty("deviceType", "device_type", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SegmentDownloadEnd> = this.constructorRef ?:
            SegmentDownloadEnd::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Arguments follow the constructor's declared order, then mask0 and a null in the
            // DEFAULT_CONSTRUCTOR_MARKER slot that selects the synthetic defaults overload.
            // Missing required fields still throw missingProperty here, before the constructor is
            // invoked.
            return localConstructor.newInstance(playbackSessionId,
                    contentId,
                    episodeId,
                    requestId,
                    segmentId,
                    segmentIndex,
                    segmentDurationMs,
                    httpStatus,
                    bytesLoaded,
                    durationMs,
                    eventName,
                    eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
                    eventTimeClient ?: throw Util.missingProperty("eventTimeClient",
                            "event_time_client", reader),
                    userId,
                    sessionId,
                    appVersion,
                    applicationCode ?: throw Util.missingProperty("applicationCode",
                            "application_code", reader),
                    platform ?: throw Util.missingProperty("platform", "platform", reader),
                    osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader),
                    deviceModel ?: throw Util.missingProperty("deviceModel", "device_model",
                            reader),
                    networkType ?: throw Util.missingProperty("networkType", "network_type",
                            reader),
                    country ?: throw Util.missingProperty("country", "country", reader),
                    deviceType ?: throw Util.missingProperty("deviceType", "device_type", reader),
                    mask0,
                    null)
        }
    }

    /**
     * A null value throws, so callers that need to write nullable events must wrap this adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: SegmentDownloadEnd?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and every field is named. Whether a null
        // optional field appears as null or is dropped with its name depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("playback_session_id")
        nullableStringAdapter.toJson(writer, value_.playbackSessionId)
        writer.name("content_id")
        nullableStringAdapter.toJson(writer, value_.contentId)
        writer.name("episode_id")
        nullableStringAdapter.toJson(writer, value_.episodeId)
        writer.name("request_id")
        nullableStringAdapter.toJson(writer, value_.requestId)
        writer.name("segment_id")
        nullableStringAdapter.toJson(writer, value_.segmentId)
        writer.name("segment_index")
        nullableIntAdapter.toJson(writer, value_.segmentIndex)
        writer.name("segment_duration_ms")
        nullableIntAdapter.toJson(writer, value_.segmentDurationMs)
        writer.name("http_status")
        nullableIntAdapter.toJson(writer, value_.httpStatus)
        writer.name("bytes_loaded")
        nullableLongAdapter.toJson(writer, value_.bytesLoaded)
        writer.name("duration_ms")
        nullableLongAdapter.toJson(writer, value_.durationMs)
        writer.name("event_name")
        // Required fields go through the non-null adapter, mirroring the null checks that fromJson
        // applies when the JSON is read back.
        stringAdapter.toJson(writer, value_.eventName)
        writer.name("event_id")
        stringAdapter.toJson(writer, value_.eventId)
        writer.name("event_time_client")
        stringAdapter.toJson(writer, value_.eventTimeClient)
        writer.name("user_id")
        nullableStringAdapter.toJson(writer, value_.userId)
        writer.name("session_id")
        nullableStringAdapter.toJson(writer, value_.sessionId)
        writer.name("app_version")
        nullableStringAdapter.toJson(writer, value_.appVersion)
        writer.name("application_code")
        stringAdapter.toJson(writer, value_.applicationCode)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("os_version")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("device_model")
        stringAdapter.toJson(writer, value_.deviceModel)
        writer.name("network_type")
        stringAdapter.toJson(writer, value_.networkType)
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("device_type")
        stringAdapter.toJson(writer, value_.deviceType)
        writer.endObject()
    }
}
