/*
 * Converts TvisParser to and from a JSON object with three required keys. Keys may arrive in any
 * order and unknown keys are skipped. Each value is collected into a nullable local, and the
 * object is built only after endObject, so absence is detected at the end. Writing always emits
 * the three keys in a fixed order.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TvisParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TvisParser>() {
    /**
     * Positions 0, 1 and 2 select the branches in fromJson, so reordering this list would assign
     * values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tvis_id",
        "tvis_url", "product")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "tvisId")
    /**
     * The tvisUrl and product fields share this adapter, since both are plain strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "tvisUrl")

    /**
     * A capacity of 32 matches the result length: 21 + 10 + 1 characters.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("TvisParser").append(')')
    }

    override fun fromJson(reader: JsonReader): TvisParser {
        var tvisId: Long? = null
        var tvisUrl: String? = null
        var product: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with a JSON null, for example "tvis_id": null, fails immediately
                // rather than at the end.
                0 -> tvisId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tvisId",
                    "tvis_id", reader)
                1 -> tvisUrl = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("tvisUrl", "tvis_url", reader)
                2 -> product = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product",
                    "product", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are checked in declaration order. If both tvis_url and product are missing,
        // the error names tvisUrl.
        return TvisParser(
            tvisId = tvisId ?: throw Util.missingProperty("tvisId", "tvis_id", reader),
            tvisUrl = tvisUrl ?: throw Util.missingProperty("tvisUrl", "tvis_url", reader),
            product = product ?: throw Util.missingProperty("product", "product", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TvisParser?) {
        if (value_ == null) {
            // A null value must be handled by a nullSafe() wrapper before reaching this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tvis_id")
        longAdapter.toJson(writer, value_.tvisId)
        writer.name("tvis_url")
        stringAdapter.toJson(writer, value_.tvisUrl)
        writer.name("product")
        stringAdapter.toJson(writer, value_.product)
        writer.endObject()
    }
}
