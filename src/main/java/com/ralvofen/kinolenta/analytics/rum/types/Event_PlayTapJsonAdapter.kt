/*
 * Converts Event.PlayTap to and from one flat JSON object that holds sixteen string values under
 * snake_case keys. fromJson matches each key to its position in the options table, keeps each
 * value in a local, and then builds the object in one of two ways. It uses the ordinary
 * constructor when event_name was present, and otherwise a constructor found by reflection that
 * fills in eventName's default. A bit mask, cleared as keys arrive, picks the path, and the
 * reflective constructor is cached in constructorRef after its first lookup. toJson writes every
 * key back in the table's order.
 */
package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only in the property initializers below to fetch adapters; it is not
 * kept as a field.
 */
public class Event_PlayTapJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Event.PlayTap>() {
    /**
     * The position of each name is the contract for fromJson: selectName returns 0 for
     * playback_session_id up to 15 for device_type, so reordering or inserting a name shifts every
     * branch of the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("playback_session_id",
            "content_id", "episode_id", "event_name", "event_id", "event_time_client", "user_id",
            "session_id", "app_version", "application_code", "platform", "os_version",
            "device_model", "network_type", "country", "device_type")

    /**
     * One adapter serves all six nullable string fields; the "playbackSessionId" name passed here
     * does not tie it to that field alone.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "playbackSessionId")

    /**
     * Shared by the ten required string fields; fromJson still yields null for a JSON null, which
     * is why each read below ends in an elvis throw.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "eventName")

    @Volatile
    private var constructorRef: Constructor<Event.PlayTap>? = null


    /**
     * Capacity 35 is the exact result length: 21 for "GeneratedJsonAdapter(", 13 for
     * "Event.PlayTap" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("Event.PlayTap").append(')') }


    /**
     * Keys may come in any order, and a repeated key keeps the last value read; a required key
     * that is absent or null makes this throw instead of returning.
     */
    override fun fromJson(reader: JsonReader): Event.PlayTap {
        var playbackSessionId: String? = null
        var contentId: String? = null
        var episodeId: String? = null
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
        // Starts at -1 with all 32 bits set; a set bit tells the defaults constructor to use the
        // declared default for the parameter at that index, and only bit 3, eventName's index, is
        // ever cleared here.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names give -1; every other result is an index into options.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here leaves the property null with no error.
                    playbackSessionId = nullableStringAdapter.fromJson(reader)}
                1 -> {
                    contentId = nullableStringAdapter.fromJson(reader)}
                2 -> {
                    episodeId = nullableStringAdapter.fromJson(reader)}
                3 -> {
                    // An explicit null fails at once through unexpectedNull, which reports both
                    // the property and the JSON key, instead of waiting until construction.
                    eventName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventName", "event_name", reader)
                    // Clears bit 3 (value 8): -1 and 0xfffffff7 gives 0xfffffff7, which marks
                    // eventName as supplied so its default is skipped.
                    mask0 = mask0 and 0xfffffff7.toInt()}
                4 -> {
                    // No mask bit is cleared for eventId, so if the key never appears,
                    // construction below throws missingProperty.
                    eventId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventId", "event_id", reader)}
                5 -> {
                    eventTimeClient = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventTimeClient", "event_time_client", reader)}
                6 -> {
                    userId = nullableStringAdapter.fromJson(reader)}
                7 -> {
                    sessionId = nullableStringAdapter.fromJson(reader)}
                8 -> {
                    appVersion = nullableStringAdapter.fromJson(reader)}
                9 -> {
                    applicationCode = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("applicationCode", "application_code", reader)}
                10 -> {
                    platform = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("platform", "platform", reader)}
                11 -> {
                    osVersion = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("osVersion", "os_version", reader)}
                12 -> {
                    deviceModel = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deviceModel", "device_model", reader)}
                13 -> {
                    networkType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("networkType", "network_type", reader)}
                14 -> {
                    country = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("country", "country", reader)}
                15 -> {
                    deviceType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("deviceType", "device_type", reader)}
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects and arrays included, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // Reached only after hasNext reports no more names, so the reader stands at the closing
        // brace.
        reader.endObject()
        // The mask equals 0xfffffff7 only after a non-null event_name was read, which makes the
        // cast to String hold. Each other required field is then checked in parameter order, and
        // the first one missing throws missingProperty.
        if (mask0 == 0xfffffff7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly

            @Suppress("UNCHECKED_CAST")
            return Event.PlayTap(
                playbackSessionId = playbackSessionId,
                contentId = contentId,
                episodeId = episodeId,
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
        val localConstructor: Constructor<Event.PlayTap> = this.constructorRef ?:
                Event.PlayTap::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The lookup above lists sixteen String parameters, then int for the mask and the marker
        // type, matching the arguments here by position. mask0 is still -1, so bit 3 tells the
        // constructor to replace the null eventName with its default, while the other required
        // fields still throw missingProperty when absent.
        return localConstructor.newInstance(
            playbackSessionId, // playback_session_id
            contentId, // content_id
            episodeId, // episode_id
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
     * All sixteen keys are written in the order of options even when a value is null; whether a
     * null appears as "key": null or the pair is dropped depends on the writer's serializeNulls
     * setting.
     */
    override fun toJson(writer: JsonWriter, value_: Event.PlayTap?) {
        // Wrapping this adapter with nullSafe() makes Moshi write a JSON null for a null value
        // instead of reaching this throw.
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
        writer.name("event_name")
        // Required fields go through stringAdapter, the same adapter fromJson uses to null-check
        // them.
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
        // Pairs with beginObject above; a missing close would leave the writer in an unfinished
        // state.
        writer.endObject()
    }
}
