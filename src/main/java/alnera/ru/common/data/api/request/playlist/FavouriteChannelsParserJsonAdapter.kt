/*
 * Reads and writes FavouriteChannelsParser as a four-key JSON object through Moshi, matching keys
 * by their position in a fixed option table. Each key's value goes to one of four delegate
 * adapters resolved once from the Moshi instance. All four properties are required, so a JSON null
 * fails at its key and an absent key fails after the object closes. toJson writes the keys in the
 * same order, so its output reads back unchanged.
 */
package alnera.ru.common.data.api.request.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class FavouriteChannelsParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FavouriteChannelsParser>() {
    /**
     * Indices 0 to 3 here are the branch numbers in the when of fromJson, so the order must stay
     * in step with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success",
            "message", "errors", "data")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            kotlin.collections.emptySet(), "success")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            kotlin.collections.emptySet(), "message")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), kotlin.collections.emptySet(), "errors")

    /**
     * Uses the boxed java.lang.Long because a List type argument cannot be a primitive.
     */
    private val listOfLongAdapter: JsonAdapter<List<Long>> = moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), kotlin.collections.emptySet(), "data")

    /**
     * Capacity 45 is the label length: 21 for the prefix, 23 for the class name and 1 for the
     * bracket.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("FavouriteChannelsParser").append(')')
    }

    override fun fromJson(reader: JsonReader): FavouriteChannelsParser {
        var success: Boolean? = null
        var message: String? = null
        var errors: List<String>? = null
        var data: List<Long>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For example {"success": null} throws here; a repeated key keeps the last value
                // read.
                0 -> success = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("success",
                        "success", reader)
                1 -> message = stringAdapter.fromJson(reader) ?: throw unexpectedNull("message",
                        "message", reader)
                2 -> errors = listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull("errors",
                        "errors", reader)
                3 -> data = listOfLongAdapter.fromJson(reader) ?: throw unexpectedNull("data_",
                        "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in argument order, so with both errors and data absent the exception reports
        // errors.
        return FavouriteChannelsParser(success = success ?: throw missingProperty("success",
                "success", reader), message = message ?: throw missingProperty("message", "message",
                reader), errors = errors ?: throw missingProperty("errors", "errors", reader), data
        = data ?: throw missingProperty("data_", "data", reader))
    }

    override fun toJson(writer: JsonWriter, value_: FavouriteChannelsParser?) {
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
        listOfLongAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
