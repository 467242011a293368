/*
 * Converts between JSON objects with snake_case keys and Event.BufferingStart values using Moshi.
 * fromJson matches each key by its index in options, reads it through a String, nullable String or
 * nullable Int delegate, and keeps the results in local variables. After the object closes, it
 * enforces the required fields. It then calls the normal constructor if event_name was present, or
 * otherwise the reflective defaults constructor cached in constructorRef. toJson emits all
 * seventeen keys in options order through the same delegates, which are resolved once from the
 * given Moshi instance.
 */
package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class Event_BufferingStartJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Event.BufferingStart>() {
  /**
   * Positions here are the numbers in fromJson's when branches, so "position_ms" maps to 3.
   * Inserting or reordering a key means renumbering every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("playback_session_id", "content_id",
      "episode_id", "position_ms", "event_name", "event_id", "event_time_client", "user_id",
      "session_id", "app_version", "application_code", "platform", "os_version", "device_model",
      "network_type", "country", "device_type")

  /**
   * Handles the optional string fields; an absent key and an explicit JSON null both produce null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "playbackSessionId")

  /**
   * position_ms is read as a boxed Int, so it may stay null; a value outside the Int range fails
   * the read.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "positionMs")

  /**
   * Non-null String delegate; the branches using it throw Util.unexpectedNull on a JSON null
   * instead of storing it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventName")

  @Volatile
  private var constructorRef: Constructor<Event.BufferingStart>? = null

  /**
   * Capacity 42 is the exact output length: 21 for "GeneratedJsonAdapter(", 20 for
   * "Event.BufferingStart" and 1 for ")".
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("Event.BufferingStart").append(')') }

  /**
   * Parses one JSON object. If a key appears twice, the later value wins, since each branch just
   * reassigns its local variable.
   */
  override fun fromJson(reader: JsonReader): Event.BufferingStart {
    var playbackSessionId: String? = null
    var contentId: String? = null
    var episodeId: String? = null
    var positionMs: Int? = null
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
    // Bits set here mean "use the constructor default". It starts at -1, and only bit 4,
    // eventName's constructor position, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys return -1 and are skipped, so fields this adapter does not know do not break
      // parsing.
      when (reader.selectName(options)) {
        0 -> playbackSessionId = nullableStringAdapter.fromJson(reader)
        1 -> contentId = nullableStringAdapter.fromJson(reader)
        2 -> episodeId = nullableStringAdapter.fromJson(reader)
        3 -> positionMs = nullableIntAdapter.fromJson(reader)
        4 -> {
          eventName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventName",
              "event_name", reader)
          // 0xffffffef is -1 with bit 4 (value 16) cleared, marking eventName as supplied so its
          // default is not applied.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        // Required fields: an explicit null throws here at once, while a key missing altogether is
        // reported after the loop by Util.missingProperty.
        5 -> eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
            "event_id", reader)
        6 -> eventTimeClient = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("eventTimeClient", "event_time_client", reader)
        7 -> userId = nullableStringAdapter.fromJson(reader)
        8 -> sessionId = nullableStringAdapter.fromJson(reader)
        9 -> appVersion = nullableStringAdapter.fromJson(reader)
        10 -> applicationCode = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("applicationCode", "application_code", reader)
        11 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
            "platform", reader)
        12 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
            "os_version", reader)
        13 -> deviceModel = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceModel", "device_model", reader)
        14 -> networkType = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("networkType", "network_type", reader)
        15 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "country", reader)
        16 -> deviceType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceType",
            "device_type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the complete value, including nested structures, leaving the reader
          // at the next name or the object's end.
          reader.skipValue()
        }
      }
    }
    // Required-field checks come only after the whole object has been consumed, so every key has
    // been seen before a missing one is reported.
    reader.endObject()
    // Holds only if event_name was read: -1 and 0xffffffef equals 0xffffffef. Because the bit is
    // cleared only after a non-null read, eventName is non-null and the cast below holds.
    if (mask0 == 0xffffffef.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Event.BufferingStart(
        playbackSessionId = playbackSessionId,
        contentId = contentId,
        episodeId = episodeId,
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
        osVersion = osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader),
        deviceModel = deviceModel ?: throw Util.missingProperty("deviceModel", "device_model",
            reader),
        networkType = networkType ?: throw Util.missingProperty("networkType", "network_type",
            reader),
        country = country ?: throw Util.missingProperty("country", "country", reader),
        deviceType = deviceType ?: throw Util.missingProperty("deviceType", "device_type",
            reader)
      )
    }
    // Some parameters with defaults are missing, use the synthetic defaults constructor
    val localConstructor: Constructor<Event.BufferingStart> = this.constructorRef ?:
        Event.BufferingStart::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        String::class.java,
        Int::class.javaObjectType,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        String::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
    // Used only when event_name was absent, with mask0 still -1. The null eventName is replaced by
    // the class default inside the defaults constructor. The parameter types looked up above must
    // match that constructor exactly, seventeen values plus the Int mask and the marker, or the
    // lookup throws NoSuchMethodException.
    return localConstructor.newInstance(
      /* playbackSessionId = */ playbackSessionId,
      /* contentId = */ contentId,
      /* episodeId = */ episodeId,
      /* positionMs = */ positionMs,
      /* eventName = */ eventName,
      /* eventId = */ eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
      /* eventTimeClient = */ eventTimeClient ?: throw
          Util.missingProperty("eventTimeClient", "event_time_client", reader),
      /* userId = */ userId,
      /* sessionId = */ sessionId,
      /* appVersion = */ appVersion,
      /* applicationCode = */ applicationCode ?: throw
          Util.missingProperty("applicationCode", "application_code", reader),
      /* platform = */ platform ?: throw Util.missingProperty("platform", "platform", reader),
      /* osVersion = */ osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader),
      /* deviceModel = */ deviceModel ?: throw Util.missingProperty("deviceModel", "device_model",
          reader),
      /* networkType = */ networkType ?: throw Util.missingProperty("networkType", "network_type",
          reader),
      /* country = */ country ?: throw Util.missingProperty("country", "country", reader),
      /* deviceType = */ deviceType ?: throw Util.missingProperty("deviceType", "device_type",
          reader),
      /* mask0 = */ mask0,
      /* DefaultConstructorMarker = */ null
    )
  }

  /**
   * Serializes every property, including nullable ones, in options order. A null value_ throws
   * instead of writing JSON null; nullSafe() is the way to accept null.
   */
  override fun toJson(writer: JsonWriter, value_: Event.BufferingStart?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every name call below is paired with exactly one value write, which JsonWriter needs before
    // it accepts the next name.
    writer.beginObject()
    writer.name("playback_session_id")
    nullableStringAdapter.toJson(writer, value_.playbackSessionId)
    writer.name("content_id")
    nullableStringAdapter.toJson(writer, value_.contentId)
    writer.name("episode_id")
    nullableStringAdapter.toJson(writer, value_.episodeId)
    writer.name("position_ms")
    nullableIntAdapter.toJson(writer, value_.positionMs)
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
