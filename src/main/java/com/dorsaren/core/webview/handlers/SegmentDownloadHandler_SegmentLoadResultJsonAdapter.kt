/*
 * Moshi adapter that reads and writes SegmentLoadResult as a JSON object with a string "status"
 * and a nested "stat". Each field goes through its own adapter, taken from the Moshi instance when
 * the adapter is built.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.webview.handlers.SegmentDownloadHandler.SegmentLoadResult
import com.dorsaren.core.webview.handlers.SegmentDownloadHandler.SegmentLoadStat

internal class SegmentDownloadHandler_SegmentLoadResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SegmentLoadResult>() {
    /**
     * The index of each name drives the when in fromJson: "status" gives 0 and "stat" gives 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "stat")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

    private val segmentLoadStatAdapter: JsonAdapter<SegmentLoadStat> = moshi.adapter(SegmentLoadStat::class.java,
        emptySet(), "stat")

    override fun toString(): String = "GeneratedJsonAdapter(SegmentDownloadHandler.SegmentLoadResult)"

    override fun fromJson(reader: JsonReader): SegmentLoadResult {
        var status: String? = null
        var stat: SegmentLoadStat? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may come in any order. A repeated key keeps its last value, and an unlisted key
            // gives -1, so it is skipped along with its value.
            when (reader.selectName(options)) {
                // An explicit JSON null throws here at once, rather than being reported later as a
                // missing property.
                0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
                    reader)
                1 -> stat = segmentLoadStatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stat", "stat",
                    reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local null. For example, {"status":"ok"} throws
        // missingProperty for stat.
        return SegmentLoadResult(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            stat = stat ?: throw Util.missingProperty("stat", "stat", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SegmentLoadResult?) {
        // Null is rejected here; an adapter wrapped with nullSafe writes it as JSON null instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output always puts "status" before "stat".
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("stat")
        segmentLoadStatAdapter.toJson(writer, value_.stat)
        writer.endObject()
    }
}
