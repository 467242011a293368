/*
 * Converts SocialMediaResponseParser to and from a JSON object with the keys success, message and
 * data. Three delegate adapters are taken from Moshi up front: Boolean, String, and a List of
 * SocialMediaDataParser. The list adapter is built from a parameterized type, so each element is
 * read by whatever adapter Moshi resolves for SocialMediaDataParser. fromJson gathers values into
 * nullable locals, skips unknown keys, and builds the result only once all three are non-null.
 * toJson emits the keys in a fixed order.
 */
package alnera.ru.common.data.api.request.social

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SocialMediaResponseParserJsonAdapter(moshi: Moshi) :
    JsonAdapter<SocialMediaResponseParser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "success")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "message")

    /**
     * An empty JSON array gives an empty list, which is accepted; only a null value or a missing
     * data key throws.
     */
    private val listOfSocialMediaDataParserAdapter:
            JsonAdapter<List<SocialMediaDataParser>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, SocialMediaDataParser::class.java),
        emptySet(), "data")

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("SocialMediaResponseParser").append(')')
    }

    override fun fromJson(reader: JsonReader): SocialMediaResponseParser {
        var success: Boolean? = null
        var message: String? = null
        var data: List<SocialMediaDataParser>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A success value given as JSON null throws here rather than falling back to
                // false.
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                            "success", reader)
                1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                            "message", reader)
                2 -> data = listOfSocialMediaDataParserAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"success":true,"message":"ok"} reaches this point with data still null, so
        // missingProperty is thrown for data.
        return SocialMediaResponseParser(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SocialMediaResponseParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("data")
        listOfSocialMediaDataParserAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
