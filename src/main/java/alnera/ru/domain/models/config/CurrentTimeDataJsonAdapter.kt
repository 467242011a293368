/*
 * Converts CurrentTimeData to and from a JSON object with two numeric keys, "time" and "timezone",
 * reading and writing both through one Long adapter taken from Moshi. Reading matches each key to
 * its position in the options table, skips unknown keys, and requires both values to be present
 * and non-null. Writing always emits both keys in the same fixed order.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CurrentTimeDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CurrentTimeData>() {
    /**
     * selectName returns 0 for "time" and 1 for "timezone", which are the when branches in
     * fromJson, so both must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time", "timezone")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "time")

    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("CurrentTimeData").append(')')
    }

    public override fun fromJson(reader: JsonReader): CurrentTimeData {
        var time: Long? = null
        var timezone: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws here instead of leaving the field unset.
                    time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
                        reader)
                }
                1 -> {
                    timezone = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timezone",
                        "timezone", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, and missingProperty throws. If a key
        // repeats, the last value wins.
        return CurrentTimeData(
            time = time ?: throw Util.missingProperty("time", "time", reader),
            timezone = timezone ?: throw Util.missingProperty("timezone", "timezone", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CurrentTimeData?) {
        if (value_ == null) {
            // Null is rejected, so callers writing nullable values must wrap this adapter with
            // nullSafe.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        longAdapter.toJson(writer, value_.time)

        writer.name("timezone")
        longAdapter.toJson(writer, value_.timezone)

        writer.endObject()
    }
}
