/*
 * Converts Event.ApiResponse values to and from JSON objects with snake_case keys, as a Moshi
 * JsonAdapter built from four delegate adapters for nullable String, non-null String, nullable Int
 * and nullable Long. fromJson collects values by key into local variables. Afterwards it builds
 * the object either through the direct constructor, when event_name was read, or through Kotlin's
 * reflective default-argument constructor, which is cached in constructorRef. Request details,
 * HTTP status, error fields, duration and the user, session and app version fields are all
 * optional. The event, client-time and device fields must be present and non-null. toJson writes
 * all twenty properties in constructor order.
 */
package com.ralvofen.kinolenta.analytics.rum.types

import com.ralvofen.kinolenta.analytics.rum.types.Event.ApiResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * JsonAdapter for [ApiResponse].
 * ```
 */
public class Event_ApiResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiResponse>() {
    /**
     * The index of each name is the value selectName returns and must match the when branches in
     * fromJson. For example, event_name sits at index 7, which is also the bit that fromJson
     * clears in mask0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("request_id", "http_method",
            "endpoint", "http_status", "error_domain", "error_code", "duration_ms", "event_name",
            "event_id", "event_time_client", "user_id", "session_id", "app_version",
            "application_code", "platform", "os_version", "device_model", "network_type", "country",
            "device_type")

    /**
     * Shared by all the optional string properties: request_id, http_method, endpoint,
     * error_domain, error_code, user_id, session_id and app_version. A JSON null and an absent key
     * both leave null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "requestId")

    /**
     * Uses the boxed Integer type so that http_status may be null. A non-integer number would be
     * rejected by the reader, not coerced.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "httpStatus")

    /**
     * Uses the boxed Long type so that duration_ms may be null or absent.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "durationMs")

    /**
     * Serves every non-null String property; callers turn a null result into Util.unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "eventName")

    /**
     * Set lazily on the first decode that lacks event_name and reused afterwards; a race between
     * threads can only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ApiResponse>? = null

    /**
     * Capacity 39 equals the length of "GeneratedJsonAdapter(Event.ApiResponse)": 21 + 17 + 1
     * characters.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("Event.ApiResponse").append(')') }

    /**
     * Values are read in whatever order they arrive, and a repeated key keeps the last value.
     * Validation for missing required keys is deferred until the object is closed.
     */
    override fun fromJson(reader: JsonReader): ApiResponse? {
        var requestId: String? = null
        var httpMethod: String? = null
        var endpoint: String? = null
        var httpStatus: Int? = null
        var errorDomain: String? = null
        var errorCode: String? = null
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
        // A set bit asks the synthetic constructor to use that parameter's default. Only bit 7
        // (eventName, the eighth parameter) is tracked, so the mask is either -1 or 0xffffff7f.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // No null check is made here, so "request_id": null is accepted and kept as
                    // null.
                    requestId = this.nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    httpMethod = this.nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    endpoint = this.nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    // A JSON null gives null here, the same result as an absent http_status.
                    httpStatus = this.nullableIntAdapter.fromJson(reader)
                }
                4 -> {
                    errorDomain = this.nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    errorCode = this.nullableStringAdapter.fromJson(reader)
                }
                6 -> {
                    // A JSON null gives null, as for the other optional fields.
                    durationMs = this.nullableLongAdapter.fromJson(reader)
                }
                7 -> {
                    // An explicit null throws Util.unexpectedNull, even though omitting the key
                    // entirely falls back to the constructor default.
                    eventName = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("eventName", "event_name", reader)
                    // -1 and 0xffffff7f gives 0xffffff7f, clearing bit 7 (value 128) to mark
                    // eventName as supplied.
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    eventId = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("eventId", "event_id", reader)
                }
                9 -> {
                    eventTimeClient = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("eventTimeClient", "event_time_client", reader)
                }
                10 -> {
                    userId = this.nullableStringAdapter.fromJson(reader)
                }
                11 -> {
                    sessionId = this.nullableStringAdapter.fromJson(reader)
                }
                12 -> {
                    appVersion = this.nullableStringAdapter.fromJson(reader)
                }
                13 -> {
                    applicationCode = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("applicationCode", "application_code",
                            reader)
                }
                14 -> {
                    platform = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("platform", "platform", reader)
                }
                15 -> {
                    osVersion = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("osVersion", "os_version", reader)
                }
                16 -> {
                    deviceModel = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("deviceModel", "device_model", reader)
                }
                17 -> {
                    networkType = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("networkType", "network_type", reader)
                }
                18 -> {
                    country = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("country", "country", reader)
                }
                19 -> {
                    deviceType = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("deviceType", "device_type", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Consumes the unknown key and its whole value, nested or not, so the next
                    // hasNext sees the following property.
                    reader.skipValue()
                }
            }
        }
        // Must come after the loop; it checks that the object is fully consumed.
        reader.endObject()
        // Only bit 7 is ever cleared, so this comparison is true exactly when event_name was
        // present with a non-null value.
        if (mask0 == 0xffffff7f.toInt()) {
            // Named arguments make the order here independent of the constructor's order. Missing
            // required keys are reported in the order they appear below, starting with eventId.
            // The cast of eventName holds because the mask check guarantees it was assigned.
            return ApiResponse(
                    requestId = requestId,
                    httpMethod = httpMethod,
                    endpoint = endpoint,
                    errorDomain = errorDomain,
                    eventId = eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
                    eventTimeClient = eventTimeClient ?: throw Util.missingProperty("eventTimeClient",
                    "event_time_client", reader),
                    applicationCode = applicationCode ?: throw Util.missingProperty("applicationCode",
                    "application_code", reader),
                    platform = platform ?: throw Util.missingProperty("platform", "platform",
                    reader),
                    osVersion = osVersion ?: throw Util.missingProperty("osVersion", "os_version",
                    reader),
                    deviceModel = deviceModel ?: throw Util.missingProperty("deviceModel",
                    "device_model", reader),
                    networkType = networkType ?: throw Util.missingProperty("networkType",
                    "network_type", reader),
                    country = country ?: throw Util.missingProperty("country", "country", reader),
                    deviceType = deviceType ?: throw Util.missingProperty("deviceType",
                    "device_type", reader),
                    httpStatus = httpStatus,
                    errorCode = errorCode,
                    durationMs = durationMs,
                    eventName = eventName as String,
                    userId = userId,
                    sessionId = sessionId,
                    appVersion = appVersion
                )
        }
        // The type list mirrors ApiResponse's constructor: boxed Int for httpStatus and boxed Long
        // for durationMs, String everywhere else, then the Int mask and the marker. Any change to
        // the parameter list or types breaks this lookup.
        val localConstructor: Constructor<ApiResponse> = this.constructorRef ?:
                ApiResponse::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, Int::class.javaObjectType,
                String::class.java, String::class.java, Long::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Positional arguments in constructor order, with eventName null and mask0 -1 so that the
        // constructor supplies the default. The final null fills the DefaultConstructorMarker
        // parameter.
        return localConstructor.newInstance(
            requestId,
            httpMethod,
            endpoint,
            httpStatus,
            errorDomain,
            errorCode,
            durationMs,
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
     * A null value throws unless the adapter is wrapped with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: ApiResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("request_id")
        // Null optional values are handed to the writer; whether they appear as JSON null depends
        // on its serializeNulls setting.
        this.nullableStringAdapter.toJson(writer, value_.requestId)
        writer.name("http_method")
        this.nullableStringAdapter.toJson(writer, value_.httpMethod)
        writer.name("endpoint")
        this.nullableStringAdapter.toJson(writer, value_.endpoint)
        writer.name("http_status")
        // A null httpStatus is handled by the nullable adapter the same way; a present value is
        // written as a JSON number.
        this.nullableIntAdapter.toJson(writer, value_.httpStatus)
        writer.name("error_domain")
        this.nullableStringAdapter.toJson(writer, value_.errorDomain)
        writer.name("error_code")
        this.nullableStringAdapter.toJson(writer, value_.errorCode)
        writer.name("duration_ms")
        this.nullableLongAdapter.toJson(writer, value_.durationMs)
        writer.name("event_name")
        // From here the required properties go through stringAdapter, which expects non-null
        // values.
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
