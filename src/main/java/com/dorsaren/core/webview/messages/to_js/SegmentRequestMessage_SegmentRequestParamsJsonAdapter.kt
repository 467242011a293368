/*
 * Reads and writes SegmentRequestParams as JSON objects with six fixed keys through Moshi. Key
 * names are matched against a precomputed Options table, and its indices drive the when branches
 * in fromJson. The delegate adapters for String, Int and Long are fetched once from the Moshi
 * instance when the adapter is constructed. Reading fails on an explicit null for any field and on
 * any field still absent when the object ends, and it skips unknown keys. Writing always emits all
 * six keys in the same order.
 */
package com.dorsaren.core.webview.messages.to_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.webview.messages.to_js.SegmentRequestMessage.SegmentRequestParams

/**
 * ```
 * // This annotation processor demands this code to compile.
 * data class SegmentRequestParams(
 *   val url: kotlin.String,
 *   val cleanedUrl: kotlin.String,
 *   val segmentType: kotlin.Int,
 *   val timeslot: kotlin.Long,
 *   val quality: kotlin.Int,
 *   val bufferSize: kotlin.Long,
 * )
 * ```
 */
public class SegmentRequestMessage_SegmentRequestParamsJsonAdapter(moshi: Moshi)
    : JsonAdapter<SegmentRequestParams>() {

    public override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("SegmentRequestMessage.SegmentRequestParams").append(')')
    }

    /**
     * Order matters: selectName returns the index of the matching entry, so 0 is url and 5 is
     * bufferSize, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "url",
            "cleanedUrl",
            "segmentType",
            "timeslot",
            "quality",
            "bufferSize",
            )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "url")

    /**
     * Looked up for the primitive int type, and shared by segmentType and quality.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
            emptySet(), "segmentType")

    /**
     * Looked up for the primitive long type, and shared by timeslot and bufferSize.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
            emptySet(), "timeslot")

    public override fun fromJson(reader: JsonReader): SegmentRequestParams {
        // These nullable locals record which keys were seen, so a value still null after the loop
        // means its key was absent.
        var url: String? = null
        var cleanedUrl: String? = null
        var segmentType: Int? = null
        var timeslot: Long? = null
        var quality: Int? = null
        var bufferSize: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                        reader)
                1 -> cleanedUrl = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("cleanedUrl", "cleanedUrl", reader)
                2 -> segmentType = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("segmentType", "segmentType", reader)
                3 -> timeslot = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeslot",
                        "timeslot", reader)
                4 -> quality = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quality",
                        "quality", reader)
                5 -> bufferSize = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("bufferSize", "bufferSize", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped after the name, or the next selectName would land
                    // on this unknown key's value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, input with every key except bufferSize reaches this point with bufferSize
        // null and throws missingProperty for bufferSize.
        return SegmentRequestParams(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            cleanedUrl = cleanedUrl ?: throw Util.missingProperty("cleanedUrl", "cleanedUrl",
                    reader),
            segmentType = segmentType ?: throw Util.missingProperty("segmentType", "segmentType",
                    reader),
            timeslot = timeslot ?: throw Util.missingProperty("timeslot", "timeslot", reader),
            quality = quality ?: throw Util.missingProperty("quality", "quality", reader),
            bufferSize = bufferSize ?: throw Util.missingProperty("bufferSize", "bufferSize",
                    reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: SegmentRequestParams?) {
        // Null is refused here rather than written as JSON null, and nullable values need the
        // nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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
