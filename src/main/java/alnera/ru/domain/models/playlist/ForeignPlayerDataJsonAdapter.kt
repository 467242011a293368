/*
 * Converts ForeignPlayerData to and from a JSON object for Moshi. fromJson matches each key
 * against a fixed options table by index and parses the value with a shared String or long
 * adapter. It builds the object only after the closing brace, so every field must have been seen.
 * toJson writes the same three keys through the same adapters.
 */
package alnera.ru.domain.models.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GENERATED FILE
 */
public class ForeignPlayerDataJsonAdapter(moshi: Moshi) : JsonAdapter<ForeignPlayerData>() {
    /**
     * selectName returns the position in this list, so the cases 0, 1 and 2 in fromJson depend on
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sdk", "url", "valid_from")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "sdk")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "validFrom")

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("ForeignPlayerData").append(')')
    }

    override fun fromJson(reader: JsonReader): ForeignPlayerData {
        var sdk: String? = null
        var url: String? = null
        var validFrom: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value. -1 covers any key not in options.
            when (reader.selectName(options)) {
                0 -> {
                    sdk = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sdk", "sdk",
                            reader)
                }
                1 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                            reader)
                }
                2 -> {
                    validFrom = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "validFrom", "valid_from", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its local null, so construction throws; for example,
        // {"sdk":"a","url":"b"} fails on validFrom.
        return ForeignPlayerData(
            sdk = sdk ?: throw Util.missingProperty("sdk", "sdk", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            validFrom = validFrom ?: throw Util.missingProperty("validFrom", "valid_from", reader)
        )
    }

    /**
     * All three keys are always written, in the order sdk, url, valid_from, whatever order they
     * were read in.
     */
    override fun toJson(writer: JsonWriter, value_: ForeignPlayerData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sdk")
        stringAdapter.toJson(writer, value_.sdk)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("valid_from")
        longAdapter.toJson(writer, value_.validFrom)
        writer.endObject()
    }
}
