/*
 * Converts MuteModeParser to and from JSON by hand, passing each field to an adapter fetched once
 * from the Moshi instance. Reading fills nullable locals key by key and builds the object only
 * after the closing brace, once all three keys have been seen. Writing emits the same three keys
 * in a fixed order.
 */
package alnera.ru.api.request.mute

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MuteModeParserJsonAdapter(moshi: Moshi) : JsonAdapter<MuteModeParser>() {

    /**
     * The positions here must match the when branches in fromJson: 0 is success, 1 is message and
     * 2 is data, so reordering them breaks the mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "data")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "success",
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "message",
    )
    private val muteModeDataAdapter: JsonAdapter<MuteModeData> = moshi.adapter(
        MuteModeData::class.java,
        emptySet(),
        "data",
    )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter")
        append("(MuteModeParser)")
    }

    override fun fromJson(reader: JsonReader): MuteModeParser {
        var success: Boolean? = null
        var message: String? = null
        var data: MuteModeData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options, and both the name and its value
            // are skipped, so unknown fields are ignored.
            when (reader.selectName(options)) {
                // An explicit JSON null fails here, which is a different error from the
                // missing-key check after the loop.
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "success", "success", reader
                )
                1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "message", "message", reader
                )
                2 -> data = muteModeDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "data_", "data", reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and fails here. If a key appears twice,
        // the last value read wins.
        return MuteModeParser(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            message = message ?: throw Util.missingProperty("message", "message", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MuteModeParser?) {
        // A null value is refused rather than written as JSON null; wrapping with nullSafe()
        // allows it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("data")
        muteModeDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
