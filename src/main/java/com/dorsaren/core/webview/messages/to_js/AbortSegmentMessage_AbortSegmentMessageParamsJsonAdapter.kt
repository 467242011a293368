/*
 * Reads and writes the segment params as a JSON object with a single "segmentId" key, handing the
 * id's own encoding to the adapter Moshi supplies for SegmentId. Reading walks the object's names,
 * skips unknown ones and fails if the id is null or absent; writing emits only that key.
 */
package com.dorsaren.core.webview.messages.to_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.SegmentId

internal class AbortSegmentMessage_AbortSegmentMessageParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<AbortSegmentMessage.AbortSegmentMessageParams>() {
    /**
     * selectName returns index 0 for "segmentId" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("segmentId")

    private val segmentIdAdapter: JsonAdapter<SegmentId> =
        moshi.adapter(SegmentId::class.java, emptySet(), "segmentId")

    override fun toString(): String = buildString(67) {
        append("GeneratedJsonAdapter(")
        append("AbortSegmentMessage").append('.').append("AbortSegmentMessageParams")
        append(')')
    }

    override fun fromJson(reader: JsonReader): AbortSegmentMessage.AbortSegmentMessageParams {
        var segmentId: SegmentId? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If the key repeats, the later value overwrites the earlier one. For
            // {"x":1,"segmentId":…}, x is skipped and only segmentId is kept.
            when (reader.selectName(options)) {
                0 -> segmentId =
                    segmentIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "segmentId",
                        "segmentId", reader
                    )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This check runs only after the whole object is read, so {} fails here with a
        // missing-property error rather than inside the loop.
        return AbortSegmentMessage.AbortSegmentMessageParams(
            segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AbortSegmentMessage.AbortSegmentMessageParams?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("segmentId")
        segmentIdAdapter.toJson(writer, value.segmentId)
        writer.endObject()
    }
}
