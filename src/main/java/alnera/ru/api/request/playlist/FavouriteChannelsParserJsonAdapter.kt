/*
 * Converts FavouriteChannelsParser to and from a JSON object with Moshi. fromJson reads keys in
 * any order and matches each against the options table by index. It passes each value to a
 * per-type adapter built once in the constructor. The object is built only after endObject, and
 * only if all four fields were seen. toJson writes the four keys in a fixed order through the same
 * adapters, so its output reads back through fromJson.
 */
package alnera.ru.api.request.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FavouriteChannelsParserJsonAdapter(moshi: Moshi) : JsonAdapter<FavouriteChannelsParser>() {
    /**
     * The index order here must match the when branches in fromJson: 0 success, 1 message, 2
     * errors, 3 data. Reordering the names without the branches would route values into the wrong
     * field.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("success", "message", "errors", "data")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "success")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "message")

    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "errors")

    /**
     * Long::class.javaObjectType asks for boxed java.lang.Long elements, since a List cannot hold
     * primitive longs.
     */
    private val listOfLongAdapter: JsonAdapter<List<Long>> = moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "data")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("FavouriteChannelsParser").append(')') }

    override fun fromJson(reader: JsonReader): FavouriteChannelsParser {
        var success_: Boolean? = null
        var message_: String? = null
        var errors_: List<String>? = null
        var data_: List<Long>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returned -1 for a key not in options, for example an extra "code"
                    // field. Both the name and its value are skipped, so unknown keys are ignored
                    // rather than failing the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for any known key throws here at once, while an absent key
                // is caught only after the loop.
                0 -> success_ = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("success", "success", reader)
                1 -> message_ = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("message", "message", reader)
                2 -> errors_ = listOfStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("errors", "errors", reader)
                3 -> data_ = listOfLongAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("data_", "data", reader)
            }
        }
        reader.endObject()
        // A key that appears twice keeps its last value. Any key never seen throws missingProperty
        // naming both the Kotlin property and the JSON key.
        return FavouriteChannelsParser(
            success = success_ ?: throw Util.missingProperty("success", "success", reader),
            message = message_ ?: throw Util.missingProperty("message", "message", reader),
            errors = errors_ ?: throw Util.missingProperty("errors", "errors", reader),
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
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
