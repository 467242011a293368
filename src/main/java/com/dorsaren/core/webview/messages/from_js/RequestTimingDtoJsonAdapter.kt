/*
 * Converts between JSON objects and RequestTimingDto, where each of the six timing fields is a
 * required long. fromJson scans the object key by key and stores each recognised value in a
 * nullable local. It skips unknown keys and builds the DTO only after the object is closed and
 * every field was seen. toJson writes all six fields back through the same long adapter, in the
 * order the options table lists them. The options table and the when branches in fromJson must
 * stay in step, with index 0 for req_start through index 5 for ttfinish.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A Moshi JsonAdapter that knows how to serialize and deserialize the [RequestTimingDto] class.
 */
@Suppress("unused")
class RequestTimingDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RequestTimingDto>() {

    /**
     * The position of each name here is the index selectName returns, so reordering these names
     * means renumbering the when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("req_start", "tthave", "ttsent", "ttfb", "ttlb", "ttfinish")

    /**
     * One primitive long adapter serves all six fields; the last argument only names the field
     * Moshi reports in its errors.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "req_start")

    override fun toString() = "GeneratedJsonAdapter(RequestTimingDto)"

    /**
     * Each local starts as null so that a key never seen can be told apart from a key whose value
     * is 0.
     */
    override fun fromJson(reader: JsonReader): RequestTimingDto {
        var req_start: Long? = null
        var tthave: Long? = null
        var ttsent: Long? = null
        var ttfb: Long? = null
        var ttlb: Long? = null
        var ttfinish: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A value that reads as null is rejected at once, rather than being treated as
                    // an absent key.
                    req_start = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("req_start", "req_start", reader)
                }
                1 -> {
                    tthave = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tthave", "tthave", reader)
                }
                2 -> {
                    ttsent = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ttsent", "ttsent", reader)
                }
                3 -> {
                    ttfb = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ttfb", "ttfb", reader)
                }
                4 -> {
                    ttlb = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ttlb", "ttlb", reader)
                }
                5 -> {
                    ttfinish = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ttfinish", "ttfinish", reader)
                }
                -1 -> {
                    // Unknown keys are consumed, both name and value, so the next hasNext sees the
                    // following key; a repeated known key simply overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // endObject must come before the checks below so the reader has consumed the whole object,
        // whether or not construction then succeeds.
        reader.endObject()
        // The checks run in argument order, so {"req_start":1,"tthave":2} fails on ttsent, the
        // first field still null.
        return RequestTimingDto(
            req_start = req_start ?: throw Util.missingProperty(
                "req_start",
                "req_start",
                reader
            ),
            tthave = tthave ?: throw Util.missingProperty("tthave", "tthave", reader),
            ttsent = ttsent ?: throw Util.missingProperty("ttsent", "ttsent", reader),
            ttfb = ttfb ?: throw Util.missingProperty("ttfb", "ttfb", reader),
            ttlb = ttlb ?: throw Util.missingProperty("ttlb", "ttlb", reader),
            ttfinish = ttfinish ?: throw Util.missingProperty("ttfinish", "ttfinish", reader)
        )
    }

    /**
     * Null input is rejected instead of being written as JSON null, and every non-null value
     * always produces all six keys.
     */
    override fun toJson(writer: JsonWriter, value_: RequestTimingDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("req_start")
        longAdapter.toJson(writer, value_.req_start)
        writer.name("tthave")
        longAdapter.toJson(writer, value_.tthave)
        writer.name("ttsent")
        longAdapter.toJson(writer, value_.ttsent)
        writer.name("ttfb")
        longAdapter.toJson(writer, value_.ttfb)
        writer.name("ttlb")
        longAdapter.toJson(writer, value_.ttlb)
        writer.name("ttfinish")
        longAdapter.toJson(writer, value_.ttfinish)
        writer.endObject()
    }
}
