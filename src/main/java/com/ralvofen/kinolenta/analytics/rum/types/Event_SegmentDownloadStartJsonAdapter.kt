/*
 * Converts Event.SegmentDownloadStart to and from JSON objects with Moshi, mapping twenty
 * snake_case keys to the class's constructor parameters. fromJson reads keys in any order into
 * local variables and hands each value to one of four shared adapters. It then builds the event
 * with a direct constructor call, or, when event_name was absent, through the cached synthetic
 * defaults constructor so Kotlin supplies that default. toJson writes all twenty keys in a fixed
 * order from the event's properties. The options table, the when branches and the write order
 * follow the same key list, so adding a field means changing all three together.
 */
package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Event_SegmentDownloadStartJsonAdapter(moshi: Moshi) :
    JsonAdapter<Event.SegmentDownloadStart>() {
  /**
   * The position of each name here is the index selectName returns, so index 0 is
   * playback_session_id and index 19 is device_type; the branches in fromJson rely on this exact
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("playback_session_id",
      "content_id", "episode_id", "request_id", "segment_id", "segment_index",
      "segment_duration_ms", "event_name", "event_id", "event_time_client", "user_id", "session_id",
      "app_version", "application_code", "platform", "os_version", "device_model", "network_type",
      "country", "device_type")

  /**
   * Adapters are resolved once from the Moshi instance and reused for every field of the same
   * type; the nullable ones pass JSON null through as null, while results from stringAdapter are
   * checked for null by fromJson itself.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "playbackSessionId")

  /**
   * Boxed Int and Long types are requested so that a null segment_index or segment_duration_ms
   * stays null rather than becoming zero.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "segmentIndex")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "segmentDurationMs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventName")

  @Volatile
  private var constructorRef: Constructor<Event.SegmentDownloadStart>? = null

  /**
   * The 48 is only the builder's starting capacity; the result reads
   * GeneratedJsonAdapter(Event.SegmentDownloadStart).
   */
  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("Event.SegmentDownloadStart").append(')') }

  /**
   * Returns a new event built from one JSON object, throwing when a non-null field holds JSON null
   * or a required key is absent.
   */
  public override fun fromJson(reader: JsonReader): Event.SegmentDownloadStart {
    reader.beginObject()
    var playbackSessionId: String? = null
    var contentId: String? = null
    var episodeId: String? = null
    var requestId: String? = null
    var segmentId: String? = null
    var segmentIndex: Int? = null
    var segmentDurationMs: Long? = null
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
    // mask0 starts as -1 with every bit set, meaning each defaulted parameter still needs its
    // default; reading event_name clears bit 7, the position of eventName among the constructor
    // parameters, so -1 and 0xFFFFFF7F gives 0xFFFFFF7F.
    var mask0 = -1
    while (reader.hasNext()) {
      // selectName matches the next key against options and returns its index, or -1 for a key not
      // in the list.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed so the reader lands on the next key;
          // unknown keys are ignored rather than rejected.
          reader.skipValue()
        }
        0 -> playbackSessionId = nullableStringAdapter.fromJson(reader)
        1 -> contentId = nullableStringAdapter.fromJson(reader)
        2 -> episodeId = nullableStringAdapter.fromJson(reader)
        3 -> requestId = nullableStringAdapter.fromJson(reader)
        4 -> segmentId = nullableStringAdapter.fromJson(reader)
        5 -> segmentIndex = nullableIntAdapter.fromJson(reader)
        6 -> segmentDurationMs = nullableLongAdapter.fromJson(reader)
        // A JSON null for event_name throws here at once, so eventName is non-null whenever bit 7
        // has been cleared.
        7 -> {
          eventName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventName",
              "event_name", reader)
          // $mask with the bit 7 unset
          mask0 = mask0 and 0xFFFFFF7F.toInt()
        }
        // For these required strings an explicit null fails now with unexpectedNull, while a key
        // that never appears fails later with missingProperty when the event is built.
        8 -> eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
            "event_id", reader)
        9 -> eventTimeClient = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventTimeClient",
            "event_time_client", reader)
        // Optional fields keep whatever the nullable adapter returns, including null; as in every
        // branch, a repeated key simply overwrites the earlier value.
        10 -> userId = nullableStringAdapter.fromJson(reader)
        11 -> sessionId = nullableStringAdapter.fromJson(reader)
        12 -> appVersion = nullableStringAdapter.fromJson(reader)
        13 -> applicationCode = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("applicationCode", "application_code", reader)
        14 -> platform = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("platform", "platform", reader)
        15 -> osVersion = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("osVersion", "os_version", reader)
        16 -> deviceModel = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceModel", "device_model", reader)
        17 -> networkType = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("networkType", "network_type", reader)
        18 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "country", reader)
        19 -> deviceType = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceType", "device_type", reader)
      }
    }
    reader.endObject()
    // Equality holds only when event_name was read, so no default is needed and the ordinary
    // constructor can be called; eventName!! cannot fail on this path because of the null check in
    // its branch.
    if (mask0 == 0xFFFFFF7F.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return Event.SegmentDownloadStart(
          playbackSessionId = playbackSessionId,
          contentId = contentId,
          episodeId = episodeId,
          requestId = requestId,
          segmentId = segmentId,
          segmentIndex = segmentIndex,
          segmentDurationMs = segmentDurationMs,
          eventName = eventName!!,
          eventId = eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
          eventTimeClient = eventTimeClient ?: throw Util.missingProperty("eventTimeClient",
              "event_time_client", reader),
          userId = userId,
          sessionId = sessionId,
          appVersion = appVersion,
          applicationCode = applicationCode ?: throw Util.missingProperty("applicationCode",
              "application_code", reader),
          platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
          osVersion = osVersion ?: throw Util.missingProperty("osVersion", "os_version", reader),
          deviceModel = deviceModel ?: throw Util.missingProperty("deviceModel", "device_model",
              reader),
          networkType = networkType ?: throw Util.missingProperty("networkType", "network_type",
              reader),
          country = country ?: throw Util.missingProperty("country", "country", reader),
          deviceType = deviceType ?: throw Util.missingProperty("deviceType", "device_type", reader)
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<Event.SegmentDownloadStart> = this.constructorRef ?:
        Event.SegmentDownloadStart::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaObjectType, Long::class.javaObjectType, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The lookup list matches the synthetic constructor Kotlin generates for a class with
        // default parameters: the twenty declared parameter types, then a primitive int mask and a
        // DefaultConstructorMarker.
        this.constructorRef = it }
    // mask0 still has bit 7 set here, for example -1 when event_name was absent, which tells the
    // synthetic constructor to use eventName's default instead of the null passed for it; required
    // fields are still checked for absence first, and the trailing null fills the marker slot.
    return localConstructor.newInstance(
        playbackSessionId,
        contentId,
        episodeId,
        requestId,
        segmentId,
        segmentIndex,
        segmentDurationMs,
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

  /**
   * Writes the event as one JSON object with keys in the same order as options; a null value_ is
   * rejected rather than written as JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: Event.SegmentDownloadStart?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("playback_session_id")
    // Null optional properties are passed to the writer as null; whether the key then appears in
    // the output depends on the writer's serializeNulls setting.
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
    nullableLongAdapter.toJson(writer, value_.segmentDurationMs)
    writer.name("event_name")
    // eventName is written like any other field, so JSON produced here carries event_name, and
    // reading it back clears bit 7 and takes the direct-constructor path.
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
