/*
 * Converts Event.VideoRequestStart to and from a flat JSON object with snake_case keys, using
 * Moshi. Unlike the first-byte adapter, it treats playback_session_id and content_id as optional
 * and has no duration. fromJson gathers values into locals, rejects nulls and absences for
 * required keys, and builds the event through the primary constructor. When event_name was
 * missing, it uses the reflective default-arguments constructor cached in constructorRef instead.
 * toJson writes all properties back under the same keys.
 */
package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Event_VideoRequestStartJsonAdapter(moshi: Moshi) : JsonAdapter<Event.VideoRequestStart>() {
    /**
     * Each key's position here is the number that its when branch in fromJson matches, so the two
     * must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("playback_session_id", "content_id", "episode_id", "request_id", "cdn_provider", "event_name", "event_id", "event_time_client", "user_id", "session_id", "app_version", "application_code", "platform", "os_version", "device_model", "network_type", "country", "device_type")
    /**
     * Serves every optional string property, including the session and content identifiers, so
     * null and absence are both accepted for them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "playbackSessionId")
    /**
     * Serves the required string properties; each call site turns a null result into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "eventName")

    /**
     * Lazily holds the synthetic constructor. The volatile write makes it visible to other
     * threads, and concurrent first calls only repeat the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Event.VideoRequestStart>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Event.VideoRequestStart)"

    /**
     * Consumes one whole object from the reader. Unknown keys are ignored, a repeated key keeps
     * its last value, and a missing or null required key throws.
     */
    override fun fromJson(reader: JsonReader): Event.VideoRequestStart {
        reader.beginObject()
        var playbackSessionId: String? = null
        var contentId: String? = null
        var episodeId: String? = null
        var requestId: String? = null
        var cdnProvider: String? = null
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
        // Marks which constructor parameters fall back to their defaults. Every bit starts set,
        // and only reading event_name clears one, so the final value is -1 or -33.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // These two identifiers may be absent or null here, so their values reach the
                // constructor unchecked.
                0 -> playbackSessionId = nullableStringAdapter.fromJson(reader)
                1 -> contentId = nullableStringAdapter.fromJson(reader)
                2 -> episodeId = nullableStringAdapter.fromJson(reader)
                3 -> requestId = nullableStringAdapter.fromJson(reader)
                4 -> cdnProvider = nullableStringAdapter.fromJson(reader)
                5 -> {
                    eventName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventName", "event_name", reader)
                    // Clears bit 5 (value 32), the index of eventName among the constructor
                    // parameters: -1 and -33 gives -33.
                    mask0 = mask0 and -33
                }
                6 -> eventId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eventId", "event_id", reader)
                7 -> eventTimeClient = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eventTimeClient", "event_time_client", reader)
                8 -> userId = nullableStringAdapter.fromJson(reader)
                9 -> sessionId = nullableStringAdapter.fromJson(reader)
                10 -> appVersion = nullableStringAdapter.fromJson(reader)
                11 -> applicationCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("applicationCode", "application_code", reader)
                12 -> platform = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("platform", "platform", reader)
                13 -> osVersion = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("osVersion", "os_version", reader)
                14 -> deviceModel = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceModel", "device_model", reader)
                15 -> networkType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("networkType", "network_type", reader)
                16 -> country = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("country", "country", reader)
                17 -> deviceType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceType", "device_type", reader)
                -1 -> {
                    // After a -1 result the unknown name is still unread, so skipName must come
                    // before skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Requires the object to be closed before the event is built.
        reader.endObject()

        // All defaulted parameters were present, so the primary constructor can be used
        return if (mask0 == -33) {
            // Reached only when event_name was read, so the cast holds. Any required field still
            // null at this point was absent from the JSON.
            Event.VideoRequestStart(
                playbackSessionId = playbackSessionId,
                contentId = contentId,
                episodeId = episodeId,
                requestId = requestId,
                cdnProvider = cdnProvider,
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
            // Reads the volatile field once into a local for the rest of the call.
            var localConstructorRef = constructorRef
            if (localConstructorRef == null) {
                // Lists 18 property types in declaration order, then the Int mask and the marker
                // type. Any change to the constructor's parameters must be mirrored here, or the
                // lookup fails.
                localConstructorRef = Event.VideoRequestStart::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructorRef
            }
            // eventName is null and mask0 is -1, with bit 5 set, so the declared default is
            // substituted for it. The final null fills the marker parameter.
            localConstructorRef.newInstance(
                playbackSessionId,
                contentId,
                episodeId,
                requestId,
                cdnProvider,
                eventName,
                eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
                eventTimeClient ?: throw Util.missingProperty("eventTimeClient", "event_time_client", reader),
                userId,
                sessionId,
                appVersion,
                applicationCode ?: throw Util.missingProperty("applicationCode", "application_code", reader),
                platform ?: throw Util.missingProperty("platform", "platform", reader),
                osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader),
                deviceModel ?: throw Util.missingProperty("deviceModel", "device_model", reader),
                networkType ?: throw Util.missingProperty("networkType", "network_type", reader),
                country ?: throw Util.missingProperty("country", "country", reader),
                deviceType ?: throw Util.missingProperty("deviceType", "device_type", reader),
                mask0,
                null
            )
        }
    }

    /**
     * Emits all 18 properties in options order, so the output always carries the same key
     * sequence. Whether a null optional value keeps its key depends on the writer's serializeNulls
     * setting. A null event throws.
     */
    override fun toJson(writer: JsonWriter, value_: Event.VideoRequestStart?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("playback_session_id")
        nullableStringAdapter.toJson(writer, value_.playbackSessionId)
        writer.name("content_id")
        nullableStringAdapter.toJson(writer, value_.contentId)
        writer.name("episode_id")
        nullableStringAdapter.toJson(writer, value_.episodeId)
        writer.name("request_id")
        nullableStringAdapter.toJson(writer, value_.requestId)
        writer.name("cdn_provider")
        nullableStringAdapter.toJson(writer, value_.cdnProvider)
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
        writer.endObject()
    }
}
