/*
 * Converts Traffic to and from a JSON object with keys size, count, time and speed, using Moshi's
 * primitive adapters for the numbers. Reading matches keys against a prebuilt options table, skips
 * unknown keys, and rejects fields that are null or absent. Writing emits all four keys in a fixed
 * order.
 */
package com.dorsaren.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType", "LocalVariableName", "RedundantVisibilityModifier")
class TrafficJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Traffic>() {
    /**
     * The index order must match the branches in fromJson: size=0, count=1, time=2, speed=3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("size", "count", "time", "speed")

    /**
     * One adapter serves all three Long fields.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "size")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "speed")

    /**
     * "GeneratedJsonAdapter(" has 21 characters, "Traffic" has 7 and ")" has 1, which gives
     * exactly 29.
     */
    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("Traffic").append(')') }

    override fun fromJson(reader: JsonReader): Traffic {
        // A field still null after the loop means its key never appeared.
        var size: Long? = null
        var count: Long? = null
        var time: Long? = null
        var speed: Float? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns an index into options, or -1 for an unlisted name.
            when (reader.selectName(options)) {
                // A null result fails here as unexpectedNull, which is separate from the
                // missing-key check below.
                0 -> size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
                        reader)
                1 -> count = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("count", "count", reader)
                2 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
                        reader)
                3 -> speed = floatAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("speed", "speed", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With duplicate keys, the last value wins. For example, {"size":1,"count":2,"time":3}
        // throws missingProperty for speed.
        return Traffic(
            size = size ?: throw Util.missingProperty("size", "size", reader),
            count = count ?: throw Util.missingProperty("count", "count", reader),
            time = time ?: throw Util.missingProperty("time", "time", reader),
            speed = speed ?: throw Util.missingProperty("speed", "speed", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Traffic?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // For example, this writes {"size":1,"count":2,"time":3,"speed":0.5}.
        writer.beginObject()
        writer.name("size")
        longAdapter.toJson(writer, value_.size)
        writer.name("count")
        longAdapter.toJson(writer, value_.count)
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.name("speed")
        floatAdapter.toJson(writer, value_.speed)
        writer.endObject()
    }
}
