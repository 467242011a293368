/*
 * Converts RequestResponseParser to and from JSON with Moshi, using a boolean adapter for success
 * and a string adapter, typed as nullable, for message. fromJson reads keys in any order and
 * ignores unknown ones; success must be present and non-null, while message stays null when its
 * key is absent.
 */
package alnera.ru.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RequestResponseParserJsonAdapter(moshi: Moshi) : JsonAdapter<RequestResponseParser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "success")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "message")
    override fun fromJson(reader: JsonReader): RequestResponseParser {
        var success: Boolean? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                        "success", reader)
                }
                1 -> {
                    // Stores whatever the adapter returns with no null check, unlike success; a
                    // repeated key keeps its last value.
                    message = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // A missing success key throws a JsonDataException naming it; a missing message simply
        // leaves null.
        return RequestResponseParser(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            message = message
        )
    }

    override fun toJson(writer: JsonWriter, parser: RequestResponseParser?) {
        // Null input throws; wrap with nullSafe() to write JSON null.
        if (parser == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, parser.success)
        writer.name("message")
        nullableStringAdapter.toJson(writer, parser.message)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(RequestResponseParser)"
    }
}
