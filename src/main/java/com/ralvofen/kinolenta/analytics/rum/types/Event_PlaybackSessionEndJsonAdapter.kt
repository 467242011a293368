/*
 * Converts Event.PlaybackSessionEnd to and from a JSON object with snake_case keys using Moshi.
 * fromJson matches each key through the options table, whose positions line up with the when
 * branches, stores the value in a local, then checks required values and builds the event. toJson
 * writes all nineteen keys in a fixed order. A bit mask records whether event_name was read, which
 * decides between calling the constructor directly and a reflectively found constructor that can
 * apply eventName's declared default. That constructor is cached in a field shared by every call
 * on this adapter instance.
 */
package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class Event_PlaybackSessionEndJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Event.PlaybackSessionEnd>() {
  /**
   * Positions in this list are the indexes selectName returns, so inserting or reordering a name
   * means renumbering the when branches in fromJson to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("playback_session_id",
      "content_id", "episode_id", "watch_time_ms", "buffering_ms", "end_reason", "event_name",
      "event_id", "event_time_client", "user_id", "session_id", "app_version", "application_code",
      "platform", "os_version", "device_model", "network_type", "country", "device_type")

  /**
   * The third argument is the property name Moshi uses when it reports errors; this one adapter is
   * reused for every nullable string field, not only playbackSessionId.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "playbackSessionId")

  /**
   * Requests the boxed Long so a JSON null can be returned as null instead of failing on a
   * primitive.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "watchTimeMs")

  private val playbackEndReasonAdapter: JsonAdapter<PlaybackEndReason> =
      moshi.adapter(PlaybackEndReason::class.java, emptySet(), "endReason")

  /**
   * Used for the non-null string fields; the reading branches turn a null result from it into an
   * unexpectedNull error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventName")

  /**
   * Filled lazily on the first read that lacks event_name; concurrent first reads may each look it
   * up, and the last write stays, holding an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Event.PlaybackSessionEnd>? = null

  /**
   * The capacity is the exact output length: 21 characters for the prefix, 24 for the type name
   * and 1 for the closing parenthesis make 46.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("Event.PlaybackSessionEnd").append(')')
    }

  override fun fromJson(reader: JsonReader): Event.PlaybackSessionEnd {
    var playbackSessionId: String? = null
    var contentId: String? = null
    var episodeId: String? = null
    var watchTimeMs: Long? = null
    var bufferingMs: Long? = null
    var endReason: PlaybackEndReason? = null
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
    // Starts with all 32 bits set; only bit 6 is ever cleared, when event_name is present.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Maps the next key to its index in options; a repeated key simply overwrites the earlier
      // value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> playbackSessionId = nullableStringAdapter.fromJson(reader)
        1 -> contentId = nullableStringAdapter.fromJson(reader)
        2 -> episodeId = nullableStringAdapter.fromJson(reader)
        3 -> watchTimeMs = nullableLongAdapter.fromJson(reader)
        4 -> bufferingMs = nullableLongAdapter.fromJson(reader)
        // An explicit JSON null for a required field fails right away here, while an absent key is
        // only caught after the loop by missingProperty.
        5 -> endReason = playbackEndReasonAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("endReason", "end_reason", reader)
        6 -> {
          eventName = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("eventName", "event_name", reader)
          // Clears bit 6, the position of eventName among the constructor parameters: -1 and
          // 0xffffffbf leaves 0xffffffbf, so only the value 64 is removed.
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> eventId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("eventId", "event_id", reader)
        8 -> eventTimeClient = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("eventTimeClient", "event_time_client", reader)
        9 -> userId = nullableStringAdapter.fromJson(reader)
        10 -> sessionId = nullableStringAdapter.fromJson(reader)
        11 -> appVersion = nullableStringAdapter.fromJson(reader)
        12 -> applicationCode = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("applicationCode", "application_code", reader)
        13 -> platform = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("platform", "platform", reader)
        14 -> osVersion = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("osVersion", "os_version", reader)
        15 -> deviceModel = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("deviceModel", "device_model", reader)
        16 -> networkType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("networkType", "network_type", reader)
        17 -> country = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("country", "country", reader)
        18 -> deviceType = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("deviceType", "device_type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed, otherwise the reader would be left
          // pointing at the value of the unknown key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equality means event_name was read, so every argument is known and the plain constructor can
    // be called without reflection.
    if (mask0 == 0xffffffbf.toInt()) {
      // The eventName cast holds because the bit is cleared only after a non-null assignment; the
      // missingProperty checks run in argument order, so the first absent required key is the one
      // reported.
      return Event.PlaybackSessionEnd(
          playbackSessionId = playbackSessionId,
          contentId = contentId,
          episodeId = episodeId,
          watchTimeMs = watchTimeMs,
          bufferingMs = bufferingMs,
          endReason = endReason ?: throw Util.missingProperty("endReason", "end_reason", reader),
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
          networkType = networkType ?: throw
              Util.missingProperty("networkType", "network_type", reader),
          country = country ?: throw Util.missingProperty("country", "country", reader),
          deviceType = deviceType ?: throw Util.missingProperty("deviceType", "device_type", reader)
      )
    } else {
      // Taking a local copy reads the volatile field once, and the null check and call below both
      // use that same value.
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // The extra Int parameter carries the mask and the trailing marker type selects the Kotlin
        // constructor that fills in defaults, rather than the public one.
        localConstructor =
            Event.PlaybackSessionEnd::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Long::class.javaObjectType,
            Long::class.javaObjectType, PlaybackEndReason::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // The still-set bit 6 in mask0 makes this constructor use eventName's declared default in
      // place of the null passed for it; the final null fills the marker parameter.
      return localConstructor.newInstance(
          playbackSessionId,
          contentId,
          episodeId,
          watchTimeMs,
          bufferingMs,
          endReason ?: throw Util.missingProperty("endReason", "end_reason", reader),
          eventName,
          eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
          eventTimeClient ?: throw
              Util.missingProperty("eventTimeClient", "event_time_client", reader),
          userId,
          sessionId,
          appVersion,
          applicationCode ?: throw
              Util.missingProperty("applicationCode", "application_code", reader),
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
   * Emits keys in the same order as options, even though a reader does not depend on that order.
   */
  override fun toJson(writer: JsonWriter, value_: Event.PlaybackSessionEnd?) {
    if (value_ == null) {
      // A null event cannot be written as an object here; nullSafe() wraps the adapter so it
      // writes a JSON null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("playback_session_id")
    // Nullable fields are still written by name, and whether a null value appears in the output
    // depends on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.playbackSessionId)
    writer.name("content_id")
    nullableStringAdapter.toJson(writer, value_.contentId)
    writer.name("episode_id")
    nullableStringAdapter.toJson(writer, value_.episodeId)
    writer.name("watch_time_ms")
    nullableLongAdapter.toJson(writer, value_.watchTimeMs)
    writer.name("buffering_ms")
    nullableLongAdapter.toJson(writer, value_.bufferingMs)
    writer.name("end_reason")
    playbackEndReasonAdapter.toJson(writer, value_.endReason)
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
