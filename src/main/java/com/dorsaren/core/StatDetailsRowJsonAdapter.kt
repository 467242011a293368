/*
 * Converts StatDetailsRow to and from a JSON object with "id", "download" and "upload" keys.
 * fromJson collects each known field through a String or Traffic adapter, skips unknown names,
 * then requires all three fields before constructing the row. toJson writes the fields in the same
 * fixed order. Both nested adapters are built once from the Moshi instance passed to the
 * constructor.
 */
package com.dorsaren.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StatDetailsRowJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StatDetailsRow>() {
    /**
     * selectName returns these positions: 0 for id, 1 for download, 2 for upload, and -1 for any
     * other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "download", "upload")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * This single Traffic adapter serves both the download and upload fields.
     */
    private val trafficAdapter: JsonAdapter<Traffic> =
        moshi.adapter(Traffic::class.java, emptySet(), "download")

    /**
     * The capacity 36 is the exact length of "GeneratedJsonAdapter(StatDetailsRow)": 21 + 14 + 1.
     */
    public override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("StatDetailsRow").append(')') }

    public override fun fromJson(reader: JsonReader): StatDetailsRow {
        var id: String? = null
        var download: Traffic? = null
        var upload: Traffic? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A null value for a present key fails immediately; a duplicate key overwrites the
                // earlier value.
                0 -> id = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("id", "id", reader)
                1 -> download = this.trafficAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("download", "download", reader)
                2 -> upload = this.trafficAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("upload", "upload", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any field whose key never appeared is still null here and triggers missingProperty.
        return StatDetailsRow(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            download = download ?: throw Util.missingProperty("download", "download", reader),
            upload = upload ?: throw Util.missingProperty("upload", "upload", reader)
        )
    }

    /**
     * A null row is refused outright, so callers that need null output must wrap this adapter with
     * nullSafe().
     */
    public override fun toJson(writer: JsonWriter, value_: StatDetailsRow?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("download")
        this.trafficAdapter.toJson(writer, value_.download)
        writer.name("upload")
        this.trafficAdapter.toJson(writer, value_.upload)
        writer.endObject()
    }
}
