/*
 * Converts Event.PlaybackError to and from one flat JSON object of nineteen values under
 * snake_case keys. Eighteen values are strings, and position_ms is an optional long. fromJson maps
 * each key to its index in the options table, keeps the values in locals, and then builds the
 * object in one of two ways. It calls the plain constructor when event_name was present, and
 * otherwise calls a reflected constructor that supplies eventName's default. A bit mask cleared
 * during reading selects the path, and constructorRef caches the reflected constructor. toJson
 * emits all keys in the same fixed order, with the optional error_code, error_domain and
 * position_ms included.
 */
package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi is consulted only while the adapter fields below are initialized.
 */
public class Event_PlaybackErrorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Event.PlaybackError>() {
    /**
     * fromJson depends on these positions: error_code is 3, position_ms is 5, event_name is 6 and
     * device_type is 18. Changing the order means renumbering every branch of the when.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("playback_session_id",
            "content_id", "episode_id", "error_code", "error_domain", "position_ms", "event_name",
            "event_id", "event_time_client", "user_id", "session_id", "app_version",
            "application_code", "platform", "os_version", "device_model", "network_type",
            "country", "device_type")

    /**
     * Serves all eight nullable string fields, including error_code and error_domain; the property
     * name given does not restrict it to one field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "playbackSessionId")

    /**
     * Long::class.javaObjectType asks for the boxed java.lang.Long adapter, so a JSON null in
     * position_ms becomes null rather than an error; a value the reader cannot parse as a long
     * throws.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "positionMs")

    /**
     * Used for the ten required strings; a JSON null still comes back as null, so each read is
     * followed by an elvis throw.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "eventName")

    @Volatile
    private var constructorRef: Constructor<Event.PlaybackError>? = null


    /**
     * Capacity 41 matches the output exactly: 21 for "GeneratedJsonAdapter(", 19 for
     * "Event.PlaybackError" and 1 for ')'.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("Event.PlaybackError").append(')') }


    /**
     * Accepts keys in any order, lets a repeated key overwrite the earlier value, skips unknown
     * keys, and throws when a required key is absent or null.
     */
    override fun fromJson(reader: JsonReader): Event.PlaybackError {
        var playbackSessionId: String? = null
        var contentId: String? = null
        var episodeId: String? = null
        var errorCode: String? = null
        var errorDomain: String? = null
        var positionMs: Long? = null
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
        // All bits start set, meaning "use the default" to the defaults constructor; only bit 6,
        // eventName's parameter index, is cleared in this method.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    playbackSessionId = nullableStringAdapter.fromJson(reader)}
                1 -> {
                    contentId = nullableStringAdapter.fromJson(reader)}
                2 -> {
                    episodeId = nullableStringAdapter.fromJson(reader)}
                3 -> {
                    // error_code and error_domain are optional; a missing key or a JSON null both
                    // leave them null.
                    errorCode = nullableStringAdapter.fromJson(reader)}
                4 -> {
                    errorDomain = nullableStringAdapter.fromJson(reader)}
                5 -> {
                    // For example, 15000 gives 15000L; null or an absent key leaves positionMs
                    // null.
                    positionMs = nullableLongAdapter.fromJson(reader)}
                6 -> {
                    eventName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventName", "event_name", reader)
                    // eventName is the seventh parameter, index 6, so this clears value 64: -1 and
                    // 0xffffffbf gives 0xffffffbf.
                    mask0 = mask0 and 0xffffffbf.toInt()}
                7 -> {
                    // Required but without a mask bit, so an absent event_id surfaces only as
                    // missingProperty at construction.
                    eventId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventId", "event_id", reader)}
                8 -> {
                    eventTimeClient = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventTimeClient", "event_time_client", reader)}
                9 -> {
                    userId = nullableStringAdapter.fromJson(reader)}
                10 -> {
                    sessionId = nullableStringAdapter.fromJson(reader)}
                11 -> {
                    appVersion = nullableStringAdapter.fromJson(reader)}
                12 -> {
                    applicationCode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("applicationCode", "application_code", reader)}
                13 -> {
                    platform = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("platform", "platform", reader)}
                14 -> {
                    osVersion = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("osVersion", "os_version", reader)}
                15 -> {
                    deviceModel = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deviceModel", "device_model", reader)}
                16 -> {
                    networkType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("networkType", "network_type", reader)}
                17 -> {
                    country = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("country", "country", reader)}
                18 -> {
                    deviceType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deviceType", "device_type", reader)}
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName drops the unknown key and skipValue discards its whole value,
                    // however deeply nested.
                    reader.skipValue()
                }
            }
        }
        // Runs only after hasNext returns false, so the reader is at the object's closing brace.
        reader.endObject()
        // Equality with 0xffffffbf means a non-null event_name was read, so the cast to String
        // holds. The required fields are then checked in declaration order, and the first missing
        // one throws missingProperty.
        if (mask0 == 0xffffffbf.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly

            @Suppress("UNCHECKED_CAST")
            return Event.PlaybackError(
                playbackSessionId = playbackSessionId,
                contentId = contentId,
                episodeId = episodeId,
                errorCode = errorCode,
                errorDomain = errorDomain,
                positionMs = positionMs,
                eventName = eventName as String,
                eventId = eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
                eventTimeClient = eventTimeClient ?: throw
                        Util.missingProperty("eventTimeClient", "event_time_client", reader),
                userId = userId,
                sessionId = sessionId,
                appVersion = appVersion,
                applicationCode = applicationCode ?: throw
                        Util.missingProperty("applicationCode", "application_code", reader),
                platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
                osVersion = osVersion ?: throw Util.missingProperty("osVersion", "os_version",
                        reader),
                deviceModel = deviceModel ?: throw Util.missingProperty("deviceModel",
                        "device_model", reader),
                networkType = networkType ?: throw Util.missingProperty("networkType",
                        "network_type", reader),
                country = country ?: throw Util.missingProperty("country", "country", reader),
                deviceType = deviceType ?: throw Util.missingProperty("deviceType", "device_type",
                        reader)
            )
        }
        // Reflectively invoke the synthetic defaults constructor marker
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Event.PlaybackError> = this.constructorRef ?:
                Event.PlaybackError::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        Long::class.javaObjectType, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            // The cached constructor takes nineteen values, then an int mask, then
                            // the marker parameter; the lookup order must match the class's
                            // parameter order exactly.
                            this.constructorRef = it }
        // mask0 is still -1 here, so bit 6 makes the constructor use eventName's default in place
        // of the null passed, while absent required fields still throw missingProperty. The final
        // null fills the marker slot.
        return localConstructor.newInstance(
            playbackSessionId, // playback_session_id
            contentId, // content_id
            episodeId, // episode_id
            errorCode, // error_code
            errorDomain, // error_domain
            positionMs, // position_ms
            eventName, // event_name
            eventId ?: throw Util.missingProperty("eventId", "event_id", reader), // event_id
            eventTimeClient ?: throw Util.missingProperty("eventTimeClient", "event_time_client", reader), // event_time_client
            userId, // user_id
            sessionId, // session_id
            appVersion, // app_version
            applicationCode ?: throw Util.missingProperty("applicationCode", "application_code", reader), // application_code
            platform ?: throw Util.missingProperty("platform", "platform", reader), // platform
            osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader), // os_version
            deviceModel ?: throw Util.missingProperty("deviceModel", "device_model", reader), // device_model
            networkType ?: throw Util.missingProperty("networkType", "network_type", reader), // network_type
            country ?: throw Util.missingProperty("country", "country", reader), // country
            deviceType ?: throw Util.missingProperty("deviceType", "device_type", reader), // device_type
            mask0, // mask0
            null // DefaultConstructorMarker
        )
    }


    /**
     * Every key is written, including the optional error fields, and nulls are emitted or dropped
     * according to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: Event.PlaybackError?) {
        // Callers that may pass null should use the nullSafe() wrapper, which writes a JSON null
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("playback_session_id")
        nullableStringAdapter.toJson(writer, value_.playbackSessionId)
        writer.name("content_id")
        nullableStringAdapter.toJson(writer, value_.contentId)
        writer.name("episode_id")
        nullableStringAdapter.toJson(writer, value_.episodeId)
        writer.name("error_code")
        nullableStringAdapter.toJson(writer, value_.errorCode)
        writer.name("error_domain")
        nullableStringAdapter.toJson(writer, value_.errorDomain)
        writer.name("position_ms")
        // The boxed long adapter writes a number such as 15000, or a null when positionMs is null.
        nullableLongAdapter.toJson(writer, value_.positionMs)
        writer.name("event_name")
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
        // Closes the object begun at the top; beginObject and endObject must pair for the output
        // to be complete.
        writer.endObject()
    }
}
