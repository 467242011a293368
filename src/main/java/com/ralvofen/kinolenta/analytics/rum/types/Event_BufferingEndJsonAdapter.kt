/*
 * Converts between JSON objects with snake_case keys and Event.BufferingEnd values using Moshi.
 * fromJson matches each key by its position in options and reads the value with one of four typed
 * delegate adapters. Values are held in local variables until the object closes. It then checks
 * the required fields and builds the event with the normal constructor, or with the reflective
 * defaults constructor cached in constructorRef when event_name was absent. toJson writes all
 * eighteen keys in the same order as options, using the same delegates, which are resolved once
 * from the Moshi instance passed in.
 */
package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
class Event_BufferingEndJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Event.BufferingEnd>() {
  /**
   * Index order here must match the when branches in fromJson: selectName returns a key's
   * position, so "duration_ms" gives 3, and it returns -1 for any key not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("playback_session_id", "content_id",
      "episode_id", "duration_ms", "position_ms", "event_name", "event_id", "event_time_client",
      "user_id", "session_id", "app_version", "application_code", "platform", "os_version",
      "device_model", "network_type", "country", "device_type")

  /**
   * Used for the optional string fields: an absent key and an explicit JSON null both leave the
   * local variable null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "playbackSessionId")

  /**
   * duration_ms is read as a boxed Long, so a missing or null value stays null instead of becoming
   * 0.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "durationMs")

  /**
   * position_ms is read as a boxed Int; a number outside the Int range fails the read rather than
   * being truncated.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "positionMs")

  /**
   * Non-null String delegate; each branch that uses it turns a JSON null into Util.unexpectedNull
   * instead of storing null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventName")

  @Volatile
  private var constructorRef: Constructor<Event.BufferingEnd>? = null

  /**
   * Capacity 40 equals the output length: 21 characters for "GeneratedJsonAdapter(", 18 for
   * "Event.BufferingEnd" and 1 for ")".
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("Event.BufferingEnd").append(')') }

  /**
   * Reads one JSON object. A key repeated in the input overwrites its earlier value, because each
   * branch simply reassigns its local variable.
   */
  override fun fromJson(reader: JsonReader): Event.BufferingEnd {
    var playbackSessionId: String? = null
    var contentId: String? = null
    var episodeId: String? = null
    var durationMs: Long? = null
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
    // Bits mark parameters that still need their constructor default. The mask starts at -1 (all
    // bits set), and only bit 5, eventName's position in the constructor, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys are matched against options. Unknown keys reach the -1 branch and are skipped, so
      // extra fields in the input never fail the parse.
      when (reader.selectName(options)) {
        0 -> playbackSessionId = nullableStringAdapter.fromJson(reader)
        1 -> contentId = nullableStringAdapter.fromJson(reader)
        2 -> episodeId = nullableStringAdapter.fromJson(reader)
        3 -> durationMs = nullableLongAdapter.fromJson(reader)
        4 -> positionMs = nullableIntAdapter.fromJson(reader)
        5 -> {
          eventName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventName",
              "event_name", reader)
          // 0xffffffdf is -1 with bit 5 (value 32) cleared, which records that eventName was
          // supplied and its default must not be used.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        // Required fields fail at once on an explicit JSON null; a key that is simply absent is
        // caught later by Util.missingProperty.
        6 -> eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
            "event_id", reader)
        7 -> eventTimeClient = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("eventTimeClient", "event_time_client", reader)
        8 -> userId = nullableStringAdapter.fromJson(reader)
        9 -> sessionId = nullableStringAdapter.fromJson(reader)
        10 -> appVersion = nullableStringAdapter.fromJson(reader)
        11 -> applicationCode = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("applicationCode", "application_code", reader)
        12 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
            "platform", reader)
        13 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
            "os_version", reader)
        14 -> deviceModel = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceModel", "device_model", reader)
        15 -> networkType = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("networkType", "network_type", reader)
        16 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "country", reader)
        17 -> deviceType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceType",
            "device_type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested objects or arrays included, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    // The object is consumed completely before any required-field check, so a missing key is
    // reported only after every key has been read.
    reader.endObject()
    // Equality holds only when event_name was read: -1 and 0xffffffdf gives 0xffffffdf. eventName
    // is then non-null, because the bit is cleared only after a non-null read, and that is what
    // makes the cast below hold.
    if (mask0 == 0xffffffdf.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Event.BufferingEnd(
        playbackSessionId = playbackSessionId,
        contentId = contentId,
        episodeId = episodeId,
        durationMs = durationMs,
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
    val localConstructor: Constructor<Event.BufferingEnd> = this.constructorRef ?:
        Event.BufferingEnd::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java,
        String::class.java,
        Long::class.javaObjectType,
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
    // Reached only when event_name was absent, with mask0 still -1. eventName is passed as null
    // and the defaults constructor substitutes the class default. The type list above must mirror
    // that constructor's parameters exactly, eighteen values plus the Int mask and the marker, or
    // getDeclaredConstructor throws NoSuchMethodException.
    return localConstructor.newInstance(
      /* playbackSessionId = */ playbackSessionId,
      /* contentId = */ contentId,
      /* episodeId = */ episodeId,
      /* durationMs = */ durationMs,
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
   * Writes every property, nullable ones included, in options order. A null value_ is rejected
   * rather than written, so callers that need JSON null must wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Event.BufferingEnd?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name call is followed by exactly one value write before the next name, which JsonWriter
    // requires to keep the object well formed.
    writer.beginObject()
    writer.name("playback_session_id")
    nullableStringAdapter.toJson(writer, value_.playbackSessionId)
    writer.name("content_id")
    nullableStringAdapter.toJson(writer, value_.contentId)
    writer.name("episode_id")
    nullableStringAdapter.toJson(writer, value_.episodeId)
    writer.name("duration_ms")
    nullableLongAdapter.toJson(writer, value_.durationMs)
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
