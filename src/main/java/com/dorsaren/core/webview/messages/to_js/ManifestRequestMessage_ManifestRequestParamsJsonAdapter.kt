/*
 * Converts the manifest request params to and from a JSON object with four required keys: "url"
 * and "cleanedUrl" as strings, "timeslot" as a Long and "segmentType" as an Int. Each value type
 * gets its own adapter from Moshi, requested once at construction. Reading fills four nullable
 * locals by option index, skips unknown names, and builds the params only after the object ends.
 * Writing emits all four keys in the same order as the options list.
 */
package com.dorsaren.core.webview.messages.to_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ManifestRequestMessage_ManifestRequestParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ManifestRequestMessage.ManifestRequestParams>() {
    /**
     * These positions are the indices selectName returns, and they must stay aligned with the 0–3
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "url",
        "cleanedUrl", "timeslot", "segmentType"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "url")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "timeslot")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "segmentType")

    override fun toString(): String = buildString(66) {
        append("GeneratedJsonAdapter(").append("ManifestRequestMessage.ManifestRequestParams").append(')')
    }

    override fun fromJson(reader: JsonReader):
            ManifestRequestMessage.ManifestRequestParams {
        var url: String? = null
        var cleanedUrl: String? = null
        // Boxed nullable types let a field that was never seen be told apart from a real value of
        // 0.
        var timeslot: Long? = null
        var segmentType: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
                    "url", reader)
                1 -> cleanedUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "cleanedUrl", "cleanedUrl", reader)
                2 -> timeslot = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeslot",
                    "timeslot", reader)
                // The value must fit in an Int; Moshi's reader rejects a number such as 3000000000
                // here.
                3 -> segmentType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "segmentType", "segmentType", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field is required on input, even though the data class has a two-argument
        // constructor with defaults. For example, {"url":"a","cleanedUrl":"b"} throws a
        // missing-property error for timeslot.
        return ManifestRequestMessage.ManifestRequestParams(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            cleanedUrl = cleanedUrl ?: throw Util.missingProperty("cleanedUrl", "cleanedUrl", reader),
            timeslot = timeslot ?: throw Util.missingProperty("timeslot", "timeslot", reader),
            segmentType = segmentType ?: throw Util.missingProperty("segmentType", "segmentType", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value:
    ManifestRequestMessage.ManifestRequestParams?) {
        if (value == null) {
            throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("cleanedUrl")
        stringAdapter.toJson(writer, value.cleanedUrl)
        writer.name("timeslot")
        longAdapter.toJson(writer, value.timeslot)
        writer.name("segmentType")
        intAdapter.toJson(writer, value.segmentType)
        writer.endObject()
    }
}
