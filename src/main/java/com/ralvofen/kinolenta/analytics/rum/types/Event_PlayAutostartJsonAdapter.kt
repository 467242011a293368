/*
 * Converts the play-autostart analytics event between a flat JSON object with snake_case keys and
 * Event.PlayAutostart, using Moshi. fromJson matches each key against the options table and
 * collects the values in local variables. After the object closes, it calls the primary
 * constructor if event_name arrived, or otherwise a reflectively found default-arguments
 * constructor cached in constructorRef. toJson writes the sixteen keys back in table order.
 * Non-null keys other than event_name throw on an explicit null while reading and on absence when
 * the event is built, while a missing event_name falls back to the class's declared default.
 */
package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Event_PlayAutostartJsonAdapter(moshi: Moshi) : JsonAdapter<Event.PlayAutostart>() {
  /**
   * Each name's index here is what selectName reports, and the when branches below depend on it;
   * event_name sits at index 3 because there is no duration key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("playback_session_id",
      "content_id", "episode_id", "event_name", "event_id", "event_time_client", "user_id",
      "session_id", "app_version", "application_code", "platform", "os_version", "device_model",
      "network_type", "country", "device_type")

  /**
   * A single nullable String adapter is shared by every optional property; its name argument only
   * labels the lookup.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "playbackSessionId")

  /**
   * Declared non-null, yet each call site still guards with ?: since an explicit JSON null is
   * returned as null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventName")

  /**
   * Cached once the default-arguments constructor has been looked up; the volatile write makes it
   * visible across threads, and concurrent first calls at worst look it up twice.
   */
  @Volatile
  private var constructorRef: Constructor<Event.PlayAutostart>? = null

  /**
   * 41 is the exact result length: 21 for "GeneratedJsonAdapter(", 19 for "Event.PlayAutostart"
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("Event.PlayAutostart").append(')') }

  override fun fromJson(reader: JsonReader): Event.PlayAutostart {
    // A null local marks a key that never arrived; a duplicate key replaces the earlier value.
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
    // A set bit tells the default-arguments constructor to use that parameter's default; only bit
    // 3, eventName's position, is cleared, when event_name is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A return of -1 means an unrecognized key, which is skipped name and value together so
      // reading continues with the next key.
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> playbackSessionId = this.nullableStringAdapter.fromJson(reader)
        1 -> contentId = this.nullableStringAdapter.fromJson(reader)
        2 -> episodeId = this.nullableStringAdapter.fromJson(reader)
        3 -> {
          // An explicit null for event_name fails here with the path in the message; leaving the
          // key out is allowed and handled by the mask.
          eventName = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventName",
              "event_name", reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> eventId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
            "event_id", reader)
        5 -> eventTimeClient = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("eventTimeClient", "event_time_client", reader)
        6 -> userId = this.nullableStringAdapter.fromJson(reader)
        7 -> sessionId = this.nullableStringAdapter.fromJson(reader)
        8 -> appVersion = this.nullableStringAdapter.fromJson(reader)
        9 -> applicationCode = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("applicationCode", "application_code", reader)
        10 -> platform = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("platform", "platform", reader)
        11 -> osVersion = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("osVersion", "os_version", reader)
        12 -> deviceModel = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("deviceModel", "device_model", reader)
        13 -> networkType = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("networkType", "network_type", reader)
        14 -> country = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("country", "country", reader)
        15 -> deviceType = this.stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("deviceType", "device_type", reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // With only bit 3 ever cleared, mask0 is -1 or 0xfffffff7 (-1 minus 8); a match means
    // event_name was present, so no default is needed.
    if (mask0 == 0xfffffff7.toInt()) {
      // The cast holds because this branch is reached only after case 3 stored a non-null
      // eventName.
      @Suppress("UNCHECKED_CAST")
      return Event.PlayAutostart(
        playbackSessionId = playbackSessionId,
        contentId = contentId,
        episodeId = episodeId,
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
      // Used only when event_name was missing; the sixteen String parameter types must line up
      // with the properties in declaration order, followed by the int mask and the marker, or
      // getDeclaredConstructor throws NoSuchMethodException.
      val localConstructor: Constructor<Event.PlayAutostart> = this.constructorRef ?:
          Event.PlayAutostart::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // eventName is passed as null here and replaced by its default because bit 3 is still set;
      // the other required keys are checked before the call, and the last null is the marker
      // argument.
      return localConstructor.newInstance(
          playbackSessionId,
          contentId,
          episodeId,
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
   * Null input is refused outright; the message points callers to nullSafe() for writing JSON
   * null.
   */
  override fun toJson(writer: JsonWriter, value_: Event.PlayAutostart?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes the keys in options-table order; whether null optional values show up as JSON null
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("playback_session_id")
    this.nullableStringAdapter.toJson(writer, value_.playbackSessionId)
    writer.name("content_id")
    this.nullableStringAdapter.toJson(writer, value_.contentId)
    writer.name("episode_id")
    this.nullableStringAdapter.toJson(writer, value_.episodeId)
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
