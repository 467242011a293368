/*
 * Reads and writes SegmentOpenResolveResult as a JSON object with a single segmentId key, and
 * passes the id value itself to Moshi's SegmentId adapter.
 */
package com.dorsaren.core.webview.params

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.SegmentId

@Suppress("ClassName", "unused")
class SegmentOpenResolveResultJsonAdapter(moshi: Moshi) : JsonAdapter<SegmentOpenResolveResult>() {

    /**
     * selectName returns index 0 for segmentId and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("segmentId")
    private val segmentIdAdapter: JsonAdapter<SegmentId> = moshi.adapter(SegmentId::class.java, emptySet(), "segmentId")

    override fun toString(): String = "GeneratedJsonAdapter(SegmentOpenResolveResult)"

    override fun fromJson(reader: JsonReader): SegmentOpenResolveResult {
        var segmentId: SegmentId? = null
        reader.beginObject()
        // If the segmentId key appears more than once, the last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> segmentId = segmentIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentId", "segmentId", reader)
                -1 -> {
                    // Unknown keys are skipped along with their values, so an extra field such as
                    // "extra":1 is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent segmentId key throws here; an explicit null has already thrown while reading.
        return SegmentOpenResolveResult(
            segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SegmentOpenResolveResult?) {
        // Null values are rejected, so callers that need them must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("segmentId")
        segmentIdAdapter.toJson(writer, value_.segmentId)
        writer.endObject()
    }

}
