/*
 * Moshi adapter that writes and reads SegmentPayloadResult as a JSON object with two string
 * fields, payload and encoding. Both directions share one String adapter. Reading matches field
 * names by their index in a precomputed Options table.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.webview.handlers.SegmentPayloadRequestHandler.SegmentPayloadResult

internal class SegmentPayloadRequestHandler_SegmentPayloadResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SegmentPayloadResult>() {
    /**
     * The order here fixes what selectName returns: 0 means payload and 1 means encoding, matching
     * the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("payload", "encoding")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "payload"
    )

    override fun toJson(writer: JsonWriter, value_: SegmentPayloadResult?) {
        // A null value throws instead of writing null. Callers that need null wrap the adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("payload")
        stringAdapter.toJson(writer, value_.payload)

        writer.name("encoding")
        stringAdapter.toJson(writer, value_.encoding)

        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): SegmentPayloadResult {
        var payload: String? = null
        var encoding: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names return -1, and both the name and its value are skipped. If a key
            // appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails at once here, rather than being reported later
                    // as a missing field.
                    payload = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "payload",
                        "payload", reader
                    )
                }

                1 -> {
                    encoding = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "encoding",
                        "encoding", reader
                    )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field that is absent when the object ends throws missingProperty. For example,
        // {"payload":"x"} fails on encoding.
        return SegmentPayloadResult(
            payload = payload ?: throw Util.missingProperty("payload", "payload", reader),
            encoding = encoding ?: throw Util.missingProperty("encoding", "encoding", reader)
        )
    }

    override fun toString(): String {
        return buildString(71) {
            append("GeneratedJsonAdapter(")
            append("SegmentPayloadRequestHandler.SegmentPayloadResult")
            append(')')
        }
    }
}
