/*
 * Reads and writes CdnSegmentDownloadParams as a JSON object with segmentId, type and url fields.
 * fromJson collects each field into a nullable local and builds the object only after the whole
 * JSON object is consumed, so field order in the input does not matter. toJson always writes the
 * three fields in the same fixed order.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.SegmentId

internal class CdnSegmentDownloadParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<CdnSegmentDownloadParams>() {

    private val segmentIdAdapter: JsonAdapter<SegmentId> = moshi.adapter(SegmentId::class.java, emptySet(), "segmentId")
    /**
     * One adapter serves both type and url, since both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
    /**
     * Name order here sets the branch numbers in fromJson: 0 is segmentId, 1 is type, 2 is url.
     */
    private val options = JsonReader.Options.of("segmentId", "type", "url")


    override fun fromJson(reader: JsonReader): CdnSegmentDownloadParams? {
        var segmentIdValue: SegmentId? = null
        var typeValue: String? = null
        var urlValue: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    segmentIdValue = segmentIdAdapter.fromJson(reader)
                    // An explicit JSON null throws at once as unexpectedNull, while an absent
                    // field throws later as missingProperty.
                    if (segmentIdValue == null) {
                        throw Util.unexpectedNull("segmentId", "segmentId", reader)
                    }
                }

                1 -> typeValue = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)

                2 -> urlValue = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)

                -1 -> {
                    // Names not in options give -1, and both name and value are skipped, so extra
                    // fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field still null here never appeared in the JSON, and missingProperty throws naming
        // it; a repeated key keeps its last value.
        val result = CdnSegmentDownloadParams(
            segmentId = segmentIdValue ?: throw Util.missingProperty(
                "segmentId",
                "segmentId",
                reader
            ),
            type = typeValue ?: throw Util.missingProperty("type", "type", reader),
            url = urlValue ?: throw Util.missingProperty("url", "url", reader)
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: CdnSegmentDownloadParams?) {
        // Null is rejected; to write nullable values, wrap this adapter with nullSafe().
        value ?: run {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("segmentId")
        segmentIdAdapter.toJson(writer, value.segmentId)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    /**
     * Capacity 46 is exactly the length of the text built below.
     */
    override fun toString(): String =
        buildString(46) {

            append("GeneratedJsonAdapter").append('(').append("CdnSegmentDownloadParams")

            append(')')

        }

}
