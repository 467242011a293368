/*
 * Converts FingerPrintParser to and from a JSON object holding one "guid" key. fromJson scans
 * every name, skipping unknown keys along with their values, and builds the object only after the
 * loop ends; toJson writes the single key back. The string itself goes through the Moshi string
 * adapter fetched once in the constructor.
 */
package alnera.ru.api.request.authorization.fingerprint

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FingerPrintParserJsonAdapter(moshi: Moshi) : JsonAdapter<FingerPrintParser>() {
    /**
     * selectName returns 0 for "guid" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("guid")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "guid"
    )

    override fun fromJson(reader: JsonReader): FingerPrintParser {
        var guid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected; a repeated guid key keeps the later
                    // value.
                    guid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "guid", "guid", reader
                    )
                }
            }
        }
        reader.endObject()
        // A missing key, as in {} or {"id":"x"}, fails here.
        return FingerPrintParser(
            guid = guid ?: throw Util.missingProperty("guid", "guid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FingerPrintParser?) {
        // A bare null is refused; callers needing null must wrap the adapter with nullSafe.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("guid")
        stringAdapter.toJson(writer, value.guid)
        writer.endObject()
    }

    /**
     * 39 is the exact length of GeneratedJsonAdapter(FingerPrintParser).
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter")
        append('(')
        append("FingerPrintParser")
        append(')')
    }
}
