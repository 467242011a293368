/*
 * Reads and writes SegmentRequestParams as a JSON object with six fixed keys. It uses one adapter
 * per value type, taken from the Moshi instance when the adapter is built. fromJson matches each
 * key against a prepared option list, holds each value in a nullable local and skips unknown keys.
 * It checks that every field was seen only after the object closes. toJson writes the six keys in
 * declaration order and refuses a null value.
 */
package com.dorsaren.core.webview.messages.to_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SegmentOpenMessage_SegmentRequestParamsJsonAdapter(moshi: Moshi) : JsonAdapter<SegmentOpenMessage.SegmentRequestParams>() {

    /**
     * Positions here must match the when branches in fromJson, from 0 for url through 5 for
     * bufferSize. Reordering this list alone would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "url",
        "cleanedUrl",
        "segmentType",
        "timeslot",
        "quality",
        "bufferSize"
    )

    /**
     * Each adapter serves two fields: strings for url and cleanedUrl, ints for segmentType and
     * quality, longs for timeslot and bufferSize.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "segmentType")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "timeslot")

    override fun toString(): String = "GeneratedJsonAdapter(SegmentOpenMessage.SegmentRequestParams)"

    override fun fromJson(reader: JsonReader): SegmentOpenMessage.SegmentRequestParams {
        reader.beginObject()

        // These locals record which keys have appeared. If a key occurs twice, the later value
        // overwrites the earlier one.
        var url: String? = null
        var cleanedUrl: String? = null
        var segmentType: Int? = null
        var timeslot: Long? = null
        var quality: Int? = null
        var bufferSize: Long? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null fails immediately at this point, rather than at the
                // missing-property checks after the loop.
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
                    "url", reader)
                1 -> cleanedUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cleanedUrl",
                    "cleanedUrl", reader)
                2 -> segmentType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentType",
                    "segmentType", reader)
                3 -> timeslot = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeslot",
                    "timeslot", reader)
                4 -> quality = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quality",
                    "quality", reader)
                5 -> bufferSize = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bufferSize",
                    "bufferSize", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Absent keys throw here in field order. For example, {"url":"a"} passes the url check and
        // then fails on cleanedUrl.
        return SegmentOpenMessage.SegmentRequestParams(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            cleanedUrl = cleanedUrl ?: throw Util.missingProperty("cleanedUrl", "cleanedUrl", reader),
            segmentType = segmentType ?: throw Util.missingProperty("segmentType", "segmentType", reader),
            timeslot = timeslot ?: throw Util.missingProperty("timeslot", "timeslot", reader),
            quality = quality ?: throw Util.missingProperty("quality", "quality", reader),
            bufferSize = bufferSize ?: throw Util.missingProperty("bufferSize", "bufferSize", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SegmentOpenMessage.SegmentRequestParams?) {
        // Null is rejected instead of written as JSON null. A caller that needs null output has to
        // wrap this adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The output always has the shape
        // {"url":…,"cleanedUrl":…,"segmentType":…,"timeslot":…,"quality":…,"bufferSize":…},
        // whatever order fromJson accepted.
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)

        writer.name("cleanedUrl")
        stringAdapter.toJson(writer, value_.cleanedUrl)

        writer.name("segmentType")
        intAdapter.toJson(writer, value_.segmentType)

        writer.name("timeslot")
        longAdapter.toJson(writer, value_.timeslot)

        writer.name("quality")
        intAdapter.toJson(writer, value_.quality)

        writer.name("bufferSize")
        longAdapter.toJson(writer, value_.bufferSize)
        writer.endObject()
    }
}
