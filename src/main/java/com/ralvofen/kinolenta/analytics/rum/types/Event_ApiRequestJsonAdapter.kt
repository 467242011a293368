/*
 * Converts Event.ApiRequest values to and from JSON objects with snake_case keys, as a Moshi
 * JsonAdapter. fromJson reads keys in any order into local variables, matching names through the
 * options table, and rejects explicit nulls for the non-null properties. After the object closes
 * it either calls the ApiRequest constructor directly or, when event_name was absent, calls
 * Kotlin's synthetic default-argument constructor through reflection so that eventName takes its
 * declared default. toJson writes all sixteen properties in a fixed order, and the only mutable
 * state is the lazily cached reflective constructor.
 */
package com.ralvofen.kinolenta.analytics.rum.types

import com.ralvofen.kinolenta.analytics.rum.types.Event.ApiRequest
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```
 * JsonAdapter for [ApiRequest].
 * ```
 */
public class Event_ApiRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiRequest>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this exact order; inserting or reordering a key means renumbering every
     * branch after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("request_id", "http_method",
            "endpoint", "event_name", "event_id", "event_time_client", "user_id", "session_id",
            "app_version", "application_code", "platform", "os_version", "device_model",
            "network_type", "country", "device_type")

    /**
     * One instance serves every non-null String property, and the name passed is used only to
     * label errors while Moshi resolves the adapter; a JSON null read through it comes back as
     * null and is turned into an exception by the caller.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "requestId")

    /**
     * Used for user_id, session_id and app_version, where a JSON null is stored as null instead of
     * failing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "userId")

    /**
     * Filled on the first fromJson call that needs the default-argument path and reused
     * afterwards; two threads racing here may both look it up and store an equivalent Constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ApiRequest>? = null

    /**
     * Capacity 38 is exactly the length of "GeneratedJsonAdapter(Event.ApiRequest)": 21 + 16 + 1
     * characters.
     */
    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("Event.ApiRequest").append(')') }

    /**
     * A duplicate key overwrites the earlier value, and an unknown key is skipped. Any required
     * key that is missing makes Util.missingProperty throw after the whole object has been read.
     */
    override fun fromJson(reader: JsonReader): ApiRequest? {
        var requestId: String? = null
        var httpMethod: String? = null
        var endpoint: String? = null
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
        // Bitmask for the synthetic constructor: a set bit means "use the default for that
        // parameter". It starts with every bit set and only bit 3 (eventName, the fourth
        // constructor parameter) is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns -1 for a name that is not in options, which the last branch handles.
            when (reader.selectName(this.options)) {
                0 -> {
                    // A present-but-null value throws Util.unexpectedNull here, naming both the
                    // Kotlin property and the JSON key; the same rule holds for every
                    // stringAdapter branch.
                    requestId = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("requestId", "request_id", reader)
                }
                1 -> {
                    httpMethod = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("httpMethod", "http_method", reader)
                }
                2 -> {
                    endpoint = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("endpoint", "endpoint", reader)
                }
                3 -> {
                    eventName = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("eventName", "event_name", reader)
                    // -1 and 0xfffffff7 gives 0xfffffff7, clearing bit 3 (value 8), which tells
                    // the constructor that eventName was supplied. This runs only after a non-null
                    // value has been stored.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    eventId = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("eventId", "event_id", reader)
                }
                5 -> {
                    eventTimeClient = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("eventTimeClient", "event_time_client", reader)
                }
                6 -> {
                    userId = this.nullableStringAdapter.fromJson(reader)
                }
                7 -> {
                    sessionId = this.nullableStringAdapter.fromJson(reader)
                }
                8 -> {
                    appVersion = this.nullableStringAdapter.fromJson(reader)
                }
                9 -> {
                    applicationCode = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("applicationCode", "application_code",
                            reader)
                }
                10 -> {
                    platform = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("platform", "platform", reader)
                }
                11 -> {
                    osVersion = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("osVersion", "os_version", reader)
                }
                12 -> {
                    deviceModel = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("deviceModel", "device_model", reader)
                }
                13 -> {
                    networkType = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("networkType", "network_type", reader)
                }
                14 -> {
                    country = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("country", "country", reader)
                }
                15 -> {
                    deviceType = this.stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("deviceType", "device_type", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name is skipped first so that skipValue then consumes exactly the
                    // unknown value, including any nested object or array.
                    reader.skipValue()
                }
            }
        }
        // Fails if the reader is not at the end of the object, so it must follow the loop.
        reader.endObject()
        // True only when event_name was read, so every parameter has a real value and the plain
        // constructor can be used without reflection.
        if (mask0 == 0xfffffff7.toInt()) {
            // The checks for missing required keys run in the argument order written here, so the
            // first missing key in this list is the one reported. The cast of eventName cannot
            // fail, because bit 3 is cleared only after a non-null assignment.
            return ApiRequest(
                    requestId = requestId ?: throw Util.missingProperty("requestId", "request_id",
                    reader),
                    httpMethod = httpMethod ?: throw Util.missingProperty("httpMethod",
                    "http_method", reader),
                    endpoint = endpoint ?: throw Util.missingProperty("endpoint", "endpoint",
                    reader),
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
                    eventName = eventName as String,
                    userId = userId,
                    sessionId = sessionId,
                    appVersion = appVersion
                )
        }
        // The parameter types must match the synthetic constructor exactly: the 16 String
        // parameters in declaration order, then the Int mask, then the DefaultConstructorMarker. A
        // change to ApiRequest's parameters makes getDeclaredConstructor throw
        // NoSuchMethodException.
        val localConstructor: Constructor<ApiRequest> = this.constructorRef ?:
                ApiRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments are positional and must follow constructor order. eventName is passed as null
        // here, and with mask0 still -1 the constructor substitutes its default. The trailing null
        // fills the marker slot.
        return localConstructor.newInstance(
            requestId ?: throw Util.missingProperty("requestId", "request_id", reader),
            httpMethod ?: throw Util.missingProperty("httpMethod", "http_method", reader),
            endpoint ?: throw Util.missingProperty("endpoint", "endpoint", reader),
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
     * A null value is rejected instead of being written as JSON null; the nullSafe wrapper is the
     * way to allow it.
     */
    override fun toJson(writer: JsonWriter, value_: ApiRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in constructor order regardless of the order in which they were read.
        writer.beginObject()
        writer.name("request_id")
        this.stringAdapter.toJson(writer, value_.requestId)
        writer.name("http_method")
        this.stringAdapter.toJson(writer, value_.httpMethod)
        writer.name("endpoint")
        this.stringAdapter.toJson(writer, value_.endpoint)
        writer.name("event_name")
        this.stringAdapter.toJson(writer, value_.eventName)
        writer.name("event_id")
        this.stringAdapter.toJson(writer, value_.eventId)
        writer.name("event_time_client")
        this.stringAdapter.toJson(writer, value_.eventTimeClient)
        writer.name("user_id")
        // For the three nullable properties a null reaches the writer; whether the null pair
        // appears in the output depends on the writer's serializeNulls setting.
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
