/*
 * Converts between SegmentPayloadParams and a JSON object with three required keys. segmentId goes
 * through Moshi's SegmentId adapter, while payload and encoding share one String adapter. fromJson
 * collects each key into a nullable local, skipping unknown keys, and constructs the params only
 * after the object ends with all three present. toJson always writes the keys in the same order as
 * the options table.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.SegmentId

/**
 * A Moshi JsonAdapter that knows how to serialize and deserialize the [SegmentPayloadParams] class.
 */
@Suppress("unused")
class SegmentPayloadParamsJsonAdapter(moshi: Moshi) : JsonAdapter<SegmentPayloadParams>() {

    /**
     * selectName returns 0 for segmentId, 1 for payload and 2 for encoding, which matches the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("segmentId", "payload", "encoding")

    private val segmentIdAdapter: JsonAdapter<SegmentId> =
        moshi.adapter(SegmentId::class.java, emptySet(), "segmentId")

    /**
     * A single String adapter is shared by payload and encoding; the "payload" name only labels
     * errors.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "payload")

    override fun toString() = "GeneratedJsonAdapter(SegmentPayloadParams)"

    override fun fromJson(reader: JsonReader): SegmentPayloadParams {
        var segmentId: SegmentId? = null
        var payload: String? = null
        var encoding: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    segmentId = segmentIdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("segmentId", "segmentId", reader)
                }
                1 -> {
                    // payload and encoding are both required strings, so a null for either one
                    // fails the read, not just a missing key.
                    payload = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("payload", "payload", reader)
                }
                2 -> {
                    encoding = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("encoding", "encoding", reader)
                }
                -1 -> {
                    // Unknown keys are skipped in full so that extra keys sent from JavaScript do
                    // not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Checks run in order, so {"segmentId":…,"encoding":"x"} fails on payload before encoding
        // is checked.
        return SegmentPayloadParams(
            segmentId = segmentId
                ?: throw Util.missingProperty("segmentId", "segmentId", reader),
            payload = payload ?: throw Util.missingProperty("payload", "payload", reader),
            encoding = encoding ?: throw Util.missingProperty("encoding", "encoding", reader)
        )
    }

    /**
     * Null is rejected; a present value is always written as all three keys.
     */
    override fun toJson(writer: JsonWriter, value_: SegmentPayloadParams?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("segmentId")
        segmentIdAdapter.toJson(writer, value_.segmentId)
        writer.name("payload")
        stringAdapter.toJson(writer, value_.payload)
        writer.name("encoding")
        stringAdapter.toJson(writer, value_.encoding)
        writer.endObject()
    }
}
