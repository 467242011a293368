/*
 * Reads and writes BaseApiResponseParser JSON with Moshi, handing each of the four keys to its own
 * field adapter; the data adapter is built from the single type argument T. fromJson gathers the
 * fields into locals and records in a bit mask whether errors was present. It then calls the
 * constructor directly, or reflectively through the Kotlin default-argument constructor so that
 * errors falls back to its default.
 */
package ru.alnera.ads.api.data.models.parsers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

internal class BaseApiResponseParserJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>
) : JsonAdapter<BaseApiResponseParser<T>>() {

    init {
        // Only T is generic, so exactly one type argument is needed; any other count throws
        // IllegalArgumentException here.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    /**
     * selectName returns the index of the matched key in this order, from success 0 to data 3, or
     * -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "success", "message", "errors", "data"
    )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "success")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "errors"
        )

    private val dataAdapter: JsonAdapter<T> =
        moshi.adapter(types[0], emptySet(), "data")

    /**
     * Caches the reflective default-argument constructor; volatile so a lookup made on one thread
     * is seen by others, and a race only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<BaseApiResponseParser<T>>? = null

    override fun toString(): String =
        "GeneratedJsonAdapter(BaseApiResponseParser)"

    override fun fromJson(reader: JsonReader): BaseApiResponseParser<T> {
        var success: Boolean? = null
        var message: String? = null
        var errors: List<String>? = null
        var data: T? = null
        // Bit mask for the default-argument constructor, starting with all bits set; bit 2 (value
        // 4) stands for errors, the only parameter with a default.
        var setCount = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A key seen twice is read twice, and the later value replaces the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("success", "success", reader)
                }

                1 -> {
                    message = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("message", "message", reader)
                }

                2 -> {
                    errors = listOfStringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("errors", "errors", reader)
                    // Clear the "use default" bit for errors
                    setCount = setCount and 0xfffffffb.toInt()
                }

                3 -> {
                    // There is no null check here, so a missing or null data key leaves data null
                    // when it is passed on.
                    data = dataAdapter.fromJson(reader)
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Equal only when errors was read: -1 with bit 2 cleared is -5, so the plain constructor
        // receives every value.
        if (setCount == 0xfffffffb.toInt()) {
            return BaseApiResponseParser(
                success = success ?: throw Util.missingProperty("success", "success", reader),
                message = message ?: throw Util.missingProperty("message", "message", reader),
                errors = errors as List<String>,
                data = data as T
            )
        }

        // Reached when errors was absent, e.g. {"success":true,"message":"ok"}: setCount stays -1,
        // errors stays null, and the mask tells the constructor to use emptyList().
        val localConstructor = constructorRef ?: run {
            @Suppress("UNCHECKED_CAST")
            val ctor = BaseApiResponseParser::class.java.getDeclaredConstructor(
                java.lang.Boolean.TYPE,
                String::class.java,
                List::class.java,
                Any::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ) as Constructor<BaseApiResponseParser<T>>
            constructorRef = ctor
            ctor
        }

        // A missing success or message still throws; the trailing null fills the
        // constructor-marker parameter.
        return localConstructor.newInstance(
            success ?: throw Util.missingProperty("success", "success", reader),
            message ?: throw Util.missingProperty("message", "message", reader),
            errors,
            data,
            setCount,
            null
        )
    }

    /**
     * Writes all four keys in a fixed order, including errors when it is empty; a null value must
     * be handled by a nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: BaseApiResponseParser<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)

        writer.name("message")
        stringAdapter.toJson(writer, value_.message)

        writer.name("errors")
        listOfStringAdapter.toJson(writer, value_.errors)

        writer.name("data")
        dataAdapter.toJson(writer, value_.data)

        writer.endObject()
    }
}
