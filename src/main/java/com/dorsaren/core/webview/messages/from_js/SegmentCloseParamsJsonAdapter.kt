/*
 * Converts between SegmentCloseParams and a JSON object whose only required key is segmentId. The
 * segmentId value itself is delegated to whatever adapter Moshi supplies for SegmentId. Reading
 * keeps a nullable local, skips other keys, and throws if segmentId never appeared or read as
 * null.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.SegmentId

/**
 * A Moshi JsonAdapter that knows how to serialize and deserialize the [SegmentCloseParams] class.
 */
@Suppress("unused")
class SegmentCloseParamsJsonAdapter(moshi: Moshi) : JsonAdapter<SegmentCloseParams>() {

    /**
     * Index 0 from selectName means segmentId; any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("segmentId")

    private val segmentIdAdapter: JsonAdapter<SegmentId> =
        moshi.adapter(SegmentId::class.java, emptySet(), "segmentId")

    override fun toString() = "GeneratedJsonAdapter(SegmentCloseParams)"

    override fun fromJson(reader: JsonReader): SegmentCloseParams {
        var segmentId: SegmentId? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null segment id is an error, not a skip, so a params object with
                    // "segmentId": null is rejected here.
                    segmentId = segmentIdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("segmentId", "segmentId", reader)
                }
                -1 -> {
                    // Both the name and the value of an unknown key must be consumed, or the loop
                    // would read the value as the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A still-null local here means the key was absent, for example {} or {"other":1}.
        return SegmentCloseParams(
            segmentId
                ?: throw Util.missingProperty("segmentId", "segmentId", reader)
        )
    }

    /**
     * toJson throws on a null value rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: SegmentCloseParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("segmentId")
        segmentIdAdapter.toJson(writer, value_.segmentId)
        writer.endObject()
    }
}
