/*
 * Converts Event.VideoFirstByte to and from a flat JSON object with snake_case keys, using Moshi.
 * fromJson reads keys in any order into local variables and checks that each required value is
 * present and not null. It then builds the event through the primary constructor, or, when
 * event_name was absent, through the Kotlin synthetic default-arguments constructor, which it
 * finds by reflection and caches in constructorRef. toJson writes every property back under the
 * same keys in a fixed order. The delegate adapters are taken once from the Moshi instance passed
 * in and are reused on every call.
 */
package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Event_VideoFirstByteJsonAdapter(moshi: Moshi) : JsonAdapter<Event.VideoFirstByte>() {
    /**
     * Key order sets the index that selectName returns, so each when branch in fromJson must match
     * its key's position here; adding or moving a key means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("playback_session_id", "content_id", "episode_id", "request_id", "cdn_provider", "duration_ms", "event_name", "event_id", "event_time_client", "user_id", "session_id", "app_version", "application_code", "platform", "os_version", "device_model", "network_type", "country", "device_type")
    /**
     * Shared by every non-nullable string property; when it returns null for a JSON null, each
     * call site in fromJson turns that into an error naming the property and its key.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "playbackSessionId")
    /**
     * Shared by the optional string properties, where a JSON null and an absent key both leave the
     * value null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "episodeId")
    /**
     * Uses the boxed Long type so that duration_ms can hold null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "durationMs")

    /**
     * Filled lazily with the reflective default-arguments constructor on the first fromJson call
     * that needs it. It is volatile so other threads see the stored reference, and a race between
     * threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Event.VideoFirstByte>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Event.VideoFirstByte)"


    /**
     * Expects the reader to be at the start of an object and consumes the whole object. A repeated
     * key overwrites the earlier value. Throws when a required key is missing or holds null.
     */
    override fun fromJson(reader: JsonReader): Event.VideoFirstByte {
        reader.beginObject()
        var playbackSessionId: String? = null
        var contentId: String? = null
        var episodeId: String? = null
        var requestId: String? = null
        var cdnProvider: String? = null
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
        // Default-argument bitmask for the synthetic constructor, where a set bit means the
        // parameter at that index takes its Kotlin default. It starts at -1 with all bits set, and
        // only event_name clears a bit, so after the loop it is either -1 or -65.
        var mask0 = -1

        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key.
            when (reader.selectName(options)) {
                0 -> playbackSessionId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("playbackSessionId", "playback_session_id", reader)
                1 -> contentId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("contentId", "content_id", reader)
                2 -> episodeId = nullableStringAdapter.fromJson(reader)
                3 -> requestId = nullableStringAdapter.fromJson(reader)
                4 -> cdnProvider = nullableStringAdapter.fromJson(reader)
                // An absent or null duration stays null.
                5 -> durationMs = nullableLongAdapter.fromJson(reader)
                6 -> {
                    eventName = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("eventName", "event_name", reader)
                    // Clears bit 6 (value 64), the index of eventName among the constructor
                    // parameters: -1 and -65 gives -65, so the default for eventName is not used.
                    mask0 = mask0 and -65
                }
                7 -> eventId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eventId", "event_id", reader)
                8 -> eventTimeClient = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("eventTimeClient", "event_time_client", reader)
                9 -> userId = nullableStringAdapter.fromJson(reader)
                10 -> sessionId = nullableStringAdapter.fromJson(reader)
                11 -> appVersion = nullableStringAdapter.fromJson(reader)
                12 -> applicationCode = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("applicationCode", "application_code", reader)
                13 -> platform = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("platform", "platform", reader)
                14 -> osVersion = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("osVersion", "os_version", reader)
                15 -> deviceModel = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceModel", "device_model", reader)
                16 -> networkType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("networkType", "network_type", reader)
                17 -> country = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("country", "country", reader)
                18 -> deviceType = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("deviceType", "device_type", reader)
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name is skipped and then
                    // its value, which brings the reader to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before any constructor runs, so the reader is left after the
        // object even when construction then fails.
        reader.endObject()

        // All defaulted parameters were present, so the primary constructor can be used
        return if (mask0 == -65) {
            // In this branch eventName was read and checked, so the cast cannot fail. Any required
            // value still null here means its key was absent, and missingProperty reports that.
            Event.VideoFirstByte(
                playbackSessionId = playbackSessionId ?: throw Util.missingProperty("playbackSessionId", "playback_session_id", reader),
                contentId = contentId ?: throw Util.missingProperty("contentId", "content_id", reader),
                episodeId = episodeId,
                requestId = requestId,
                cdnProvider = cdnProvider,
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
            // Copied to a local so the volatile field is read only once per call.
            var localConstructorRef = constructorRef

            if (localConstructorRef == null) {
                // The parameter list is the 19 property types in declaration order, followed by
                // the Int mask and the marker type. It must match the synthetic constructor
                // exactly, so adding, removing or reordering a property means updating it.
                localConstructorRef = Event.VideoFirstByte::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Long::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructorRef
            }

            // In this branch eventName is null and bit 6 of mask0 (-1) is set, so the constructor
            // uses the declared default for it. The trailing null fills the marker parameter.
            localConstructorRef.newInstance(
                playbackSessionId ?: throw Util.missingProperty("playbackSessionId", "playback_session_id", reader),
                contentId ?: throw Util.missingProperty("contentId", "content_id", reader),
                episodeId,
                requestId,
                cdnProvider,
                durationMs,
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
                mask0, null
            )
        }
    }

    /**
     * Writes every property, optional or not, in the same order as options. For a null optional
     * value, the writer's serializeNulls setting decides whether the key appears. The event itself
     * must not be null.
     */
    override fun toJson(writer: JsonWriter, value_: Event.VideoFirstByte?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("playback_session_id")
        stringAdapter.toJson(writer, value_.playbackSessionId)
        writer.name("content_id")
        stringAdapter.toJson(writer, value_.contentId)
        writer.name("episode_id")
        nullableStringAdapter.toJson(writer, value_.episodeId)
        writer.name("request_id")
        nullableStringAdapter.toJson(writer, value_.requestId)
        writer.name("cdn_provider")
        nullableStringAdapter.toJson(writer, value_.cdnProvider)
        writer.name("duration_ms")
        nullableLongAdapter.toJson(writer, value_.durationMs)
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
