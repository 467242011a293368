/*
 * Converts SegmentId to and from a JSON string: reading wraps the raw string, and writing emits
 * hexString, or null for a null value.
 */
package com.dorsaren.core.utils.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.dorsaren.core.SegmentId

internal class SegmentIdJsonAdapter : JsonAdapter<SegmentId>() {
    override fun fromJson(reader: JsonReader): SegmentId {
        return SegmentId(reader.nextString())
    }

    override fun toJson(writer: JsonWriter, value: SegmentId?) {
        writer.value(value?.hexString)
    }
}
