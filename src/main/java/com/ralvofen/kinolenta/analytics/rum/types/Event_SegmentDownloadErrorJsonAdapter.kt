/*
 * Converts Event.SegmentDownloadError values to and from JSON objects with snake_case keys, using
 * Moshi. fromJson matches each key against the options table by position and reads its value with
 * one of four type adapters. It then builds the event through the plain constructor, or, when
 * event_name was absent, through a constructor found by reflection that lets the class fill in
 * that property's default. toJson writes all twenty-three keys in a fixed order. The adapters and
 * the constructor cached on first need are the only state, shared by every later call.
 */
package com.ralvofen.kinolenta.analytics.rum.types

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Uses the Moshi instance only to look up the value adapters once; the instance itself is not kept
 * as a property.
 */
class Event_SegmentDownloadErrorJsonAdapter(moshi: Moshi) :
    JsonAdapter<Event.SegmentDownloadError>() {
  /**
   * Position matters: selectName returns the index of the matched string, and fromJson's branches
   * 0 through 22 rely on this order, so inserting a key shifts every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("playback_session_id",
      "content_id", "episode_id", "request_id", "segment_id", "segment_index",
      "segment_duration_ms", "http_status", "error_code", "error_domain", "event_name",
      "event_id", "event_time_client", "user_id", "session_id", "app_version", "application_code",
      "platform", "os_version", "device_model", "network_type", "country", "device_type")

  /**
   * One adapter serves every optional text field; the name argument is just the first property
   * that uses it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "playbackSessionId")

  /**
   * Uses the boxed Int type so a JSON null yields null; shared by segment_index and http_status.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "segmentIndex")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "segmentDurationMs")

  /**
   * Looked up the same way as the nullable adapter, yet its fromJson can still return null for a
   * JSON null, so each read through it below is followed by an explicit null check.
   */
  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "eventName")

  /**
   * Filled by the first fromJson call that needs the defaults constructor, and volatile so other
   * threads see the stored reference; two racing threads may each perform the lookup and store a
   * result.
   */
  @Volatile
  private var constructorRef: Constructor<Event.SegmentDownloadError>? = null

  /**
   * Gives the adapter a readable name in debug output; 48 is only the builder's initial capacity.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("Event.SegmentDownloadError").append(')') }

  /**
   * Returns a complete event or throws. A JSON null on a required key fails at once with
   * unexpectedNull, while a required key never seen fails after the object closes with
   * missingProperty, checked in constructor parameter order. Repeated keys overwrite, so the last
   * one wins: http_status 500 followed by http_status null leaves httpStatus null.
   */
  override fun fromJson(reader: JsonReader): Event.SegmentDownloadError {
    var playbackSessionId: String? = null
    var contentId: String? = null
    var episodeId: String? = null
    var requestId: String? = null
    var segmentId: String? = null
    var segmentIndex: Int? = null
    var segmentDurationMs: Long? = null
    var httpStatus: Int? = null
    var errorCode: String? = null
    var errorDomain: String? = null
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
    // Each set bit asks the constructor to use that parameter's default; starting at -1 marks
    // every parameter as defaulted until a value is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // -1 means the name matched no option, so the name and its whole value, nested or not, are
      // skipped to keep the reader in step.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> playbackSessionId = nullableStringAdapter.fromJson(reader)
        1 -> contentId = nullableStringAdapter.fromJson(reader)
        2 -> episodeId = nullableStringAdapter.fromJson(reader)
        3 -> requestId = nullableStringAdapter.fromJson(reader)
        4 -> segmentId = nullableStringAdapter.fromJson(reader)
        5 -> segmentIndex = nullableIntAdapter.fromJson(reader)
        6 -> segmentDurationMs = nullableLongAdapter.fromJson(reader)
        7 -> httpStatus = nullableIntAdapter.fromJson(reader)
        8 -> errorCode = nullableStringAdapter.fromJson(reader)
        9 -> errorDomain = nullableStringAdapter.fromJson(reader)
        10 -> {
          eventName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventName",
              "event_name", reader)
          // 0xfffffbff clears only bit 10 (0x400), the position of event_name, recording that it
          // was supplied; this is the only bit the method ever clears.
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
            "event_id", reader)
        12 -> eventTimeClient = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("eventTimeClient", "event_time_client", reader)
        13 -> userId = nullableStringAdapter.fromJson(reader)
        14 -> sessionId = nullableStringAdapter.fromJson(reader)
        15 -> appVersion = nullableStringAdapter.fromJson(reader)
        16 -> applicationCode = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("applicationCode", "application_code", reader)
        17 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
            "platform", reader)
        18 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
            "os_version", reader)
        19 -> deviceModel = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("deviceModel", "device_model", reader)
        20 -> networkType = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("networkType", "network_type", reader)
        21 -> country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country",
            "country", reader)
        22 -> deviceType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceType",
            "device_type", reader)
        else -> { }
      }
    }
    reader.endObject()
    // Equality means event_name was read, so the cast of eventName to String cannot fail and the
    // plain constructor is enough; otherwise mask0 is still -1 and the reflective path below runs.
    if (mask0 == 0xfffffbff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Event.SegmentDownloadError(
          playbackSessionId = playbackSessionId,
          contentId = contentId,
          episodeId = episodeId,
          requestId = requestId,
          segmentId = segmentId,
          segmentIndex = segmentIndex,
          segmentDurationMs = segmentDurationMs,
          httpStatus = httpStatus,
          errorCode = errorCode,
          errorDomain = errorDomain,
          eventName = eventName as String,
          eventId = eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
          eventTimeClient = eventTimeClient ?: throw Util.missingProperty("eventTimeClient",
              "event_time_client", reader),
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
    // Reflectively invoke the synthetic defaults constructor (lazily fetched)
    @Suppress("UNCHECKED_CAST")
    var localConstructorRef = this.constructorRef
    if (localConstructorRef == null) {
      // The types must match the class's constructor exactly: the twenty-three properties in
      // declaration order, then the Int mask and the marker type. Reordering or retyping a
      // property makes this lookup throw NoSuchMethodException.
      localConstructorRef = Event.SegmentDownloadError::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaObjectType, Long::class.javaObjectType,
          Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructorRef
    }
    // With bit 10 set, the constructor ignores the null passed for eventName and uses its default
    // value; the trailing null fills the marker parameter. The required-field checks inside the
    // argument list all run before the constructor is invoked, so a missing field throws before
    // any object is built.
    return localConstructorRef.newInstance(
        playbackSessionId,
        contentId,
        episodeId,
        requestId,
        segmentId,
        segmentIndex,
        segmentDurationMs,
        httpStatus,
        errorCode,
        errorDomain,
        eventName,
        eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
        eventTimeClient ?: throw Util.missingProperty("eventTimeClient", "event_time_client",
            reader),
        userId,
        sessionId,
        appVersion,
        applicationCode ?: throw Util.missingProperty("applicationCode", "application_code",
            reader),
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
   * Writes every key in one fixed order whatever the values are; null optional values go through
   * JsonWriter's null handling, so whether they appear in the output depends on its serializeNulls
   * setting.
   */
  override fun toJson(writer: JsonWriter, value_: Event.SegmentDownloadError?) {
    // A null event itself is refused; callers that need to write one must use the nullSafe wrapper
    // named in the message.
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
    writer.name("request_id")
    nullableStringAdapter.toJson(writer, value_.requestId)
    writer.name("segment_id")
    nullableStringAdapter.toJson(writer, value_.segmentId)
    writer.name("segment_index")
    nullableIntAdapter.toJson(writer, value_.segmentIndex)
    writer.name("segment_duration_ms")
    nullableLongAdapter.toJson(writer, value_.segmentDurationMs)
    writer.name("http_status")
    nullableIntAdapter.toJson(writer, value_.httpStatus)
    writer.name("error_code")
    nullableStringAdapter.toJson(writer, value_.errorCode)
    writer.name("error_domain")
    nullableStringAdapter.toJson(writer, value_.errorDomain)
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
