/*
 * Converts the first-frame-rendered analytics event between a flat JSON object with snake_case
 * keys and Event.FirstFrameRendered, using Moshi. fromJson matches each key against the options
 * table and keeps each value in a local variable. Once the object closes, it builds the event with
 * the primary constructor if event_name arrived. Otherwise it uses a default-arguments
 * constructor, found by reflection and cached in constructorRef. toJson writes the seventeen keys
 * back in table order through the same three delegate adapters, and every non-null key except
 * event_name is rejected both when it holds an explicit null and when it is absent.
 */
package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Event_FirstFrameRenderedJsonAdapter(moshi: Moshi) :
    JsonAdapter<Event.FirstFrameRendered>() {
  /**
   * selectName returns a name's position in this list, so the numbered when branches in fromJson
   * must follow this exact order; inserting a key here shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("playback_session_id",
      "content_id", "episode_id", "duration_ms", "event_name", "event_id", "event_time_client",
      "user_id", "session_id", "app_version", "application_code", "platform", "os_version",
      "device_model", "network_type", "country", "device_type")

  /**
   * One nullable String adapter serves every optional text property; the name argument only labels
   * the lookup.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "playbackSessionId")

  /**
   * javaObjectType requests the boxed java.lang.Long, so the adapter can carry a null duration
   * instead of a primitive.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "durationMs")

  /**
   * Typed non-null, but its results are still checked with ?: because a JSON null comes back as
   * null at run time.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventName")

  @Volatile
  private var constructorRef: Constructor<Event.FirstFrameRendered>? = null

  /**
   * Capacity 46 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 24 for
   * "Event.FirstFrameRendered" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("Event.FirstFrameRendered").append(')') }

  override fun fromJson(reader: JsonReader): Event.FirstFrameRendered {
    // Every property starts as null so the code after the loop can tell which keys never appeared;
    // a repeated key simply overwrites the earlier value.
    var playbackSessionId: String? = null
    var contentId: String? = null
    var episodeId: String? = null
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
    // Parameter mask for the default-arguments constructor, where a set bit means "use that
    // parameter's default"; it starts at -1 (all 32 bits set), and only bit 4, the position of
    // eventName, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // An unknown key yields -1, and both its name and its value are skipped so the reader stays
      // aligned on the next key.
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> playbackSessionId = this.nullableStringAdapter.fromJson(reader)
        1 -> contentId = this.nullableStringAdapter.fromJson(reader)
        2 -> episodeId = this.nullableStringAdapter.fromJson(reader)
        3 -> durationMs = this.nullableLongAdapter.fromJson(reader)
        4 -> {
          // An explicit JSON null fails here at once and names the JSON path, whereas a missing
          // key is only detected after the loop.
          eventName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventName",
              "event_name", reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> eventId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
            "event_id", reader)
        6 -> eventTimeClient = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("eventTimeClient", "event_time_client", reader)
        7 -> userId = this.nullableStringAdapter.fromJson(reader)
        8 -> sessionId = this.nullableStringAdapter.fromJson(reader)
        9 -> appVersion = this.nullableStringAdapter.fromJson(reader)
        10 -> applicationCode = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("applicationCode", "application_code", reader)
        11 -> platform = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("platform", "platform", reader)
        12 -> osVersion = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("osVersion", "os_version", reader)
        13 -> deviceModel = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("deviceModel", "device_model", reader)
        14 -> networkType = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("networkType", "network_type", reader)
        15 -> country = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("country", "country", reader)
        16 -> deviceType = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("deviceType", "device_type", reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // Only bit 4 ever changes, so mask0 is either -1 or 0xffffffef (-1 with 0x10 removed);
    // equality means event_name was read and the primary constructor can take every value
    // directly.
    if (mask0 == 0xffffffef.toInt()) {
      // The cast holds because this branch runs only after case 4 assigned a non-null eventName.
      @Suppress("UNCHECKED_CAST")
      return Event.FirstFrameRendered(
        playbackSessionId = playbackSessionId,
        contentId = contentId,
        episodeId = episodeId,
        durationMs = durationMs,
        eventName = eventName as String,
        eventId = eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
        eventTimeClient = eventTimeClient ?:
            throw Util.missingProperty("eventTimeClient", "event_time_client", reader),
        userId = userId,
        sessionId = sessionId,
        appVersion = appVersion,
        applicationCode = applicationCode ?:
            throw Util.missingProperty("applicationCode", "application_code", reader),
        platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
        osVersion = osVersion ?:
            throw Util.missingProperty("osVersion", "os_version", reader),
        deviceModel = deviceModel ?:
            throw Util.missingProperty("deviceModel", "device_model", reader),
        networkType = networkType ?:
            throw Util.missingProperty("networkType", "network_type", reader),
        country = country ?: throw Util.missingProperty("country", "country", reader),
        deviceType = deviceType ?:
            throw Util.missingProperty("deviceType", "device_type", reader)
      )
    } else {
      // Reached when event_name was absent, so eventName is still null and mask0 keeps bit 4 set,
      // letting the constructor substitute the declared default; the parameter types must match
      // the properties in order, followed by the int mask and the marker, or
      // getDeclaredConstructor throws NoSuchMethodException.
      val localConstructor: Constructor<Event.FirstFrameRendered> = this.constructorRef ?:
          Event.FirstFrameRendered::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Long::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
      // Required keys other than event_name are still checked here, so a missing one raises
      // missingProperty before any instance exists; the final null fills the marker slot.
      return localConstructor.newInstance(
          playbackSessionId,
          contentId,
          episodeId,
          durationMs,
          eventName,
          eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
          eventTimeClient ?:
              throw Util.missingProperty("eventTimeClient", "event_time_client", reader),
          userId,
          sessionId,
          appVersion,
          applicationCode ?:
              throw Util.missingProperty("applicationCode", "application_code", reader),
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
   * Refuses a null event; callers that need JSON null should wrap this adapter with nullSafe(), as
   * the message says.
   */
  override fun toJson(writer: JsonWriter, value_: Event.FirstFrameRendered?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in options-table order; whether null optional properties appear as JSON
    // null depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("playback_session_id")
    this.nullableStringAdapter.toJson(writer, value_.playbackSessionId)
    writer.name("content_id")
    this.nullableStringAdapter.toJson(writer, value_.contentId)
    writer.name("episode_id")
    this.nullableStringAdapter.toJson(writer, value_.episodeId)
    writer.name("duration_ms")
    this.nullableLongAdapter.toJson(writer, value_.durationMs)
    writer.name("event_name")
    this.stringAdapter.toJson(writer, value_.eventName)
    writer.name("event_id")
    this.stringAdapter.toJson(writer, value_.eventId)
    writer.name("event_time_client")
    this.stringAdapter.toJson(writer, value_.eventTimeClient)
    writer.name("user_id")
    this.nullableStringAdapter.toJson(writer, value_.userId)
    writer.name("session_id")
    this.nullableStringAdapter.toJson(writer, value_.sessionId)
    writer.name("app_version")
    this.nullableStringAdapter.toJson(writer, value_.appVersion)
    writer.name("application_code")
    this.stringAdapter.toJson(writer, value_.applicationCode)
    writer.name("platform")
    this.stringAdapter.toJson(writer, value_.platform)
    writer.name("os_version")
    this.stringAdapter.toJson(writer, value_.osVersion)
    writer.name("device_model")
    this.stringAdapter.toJson(writer, value_.deviceModel)
    writer.name("network_type")
    this.stringAdapter.toJson(writer, value_.networkType)
    writer.name("country")
    this.stringAdapter.toJson(writer, value_.country)
    writer.name("device_type")
    this.stringAdapter.toJson(writer, value_.deviceType)
    writer.endObject()
  }
}
