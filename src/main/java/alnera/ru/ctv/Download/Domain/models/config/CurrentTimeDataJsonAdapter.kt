/*
 * Reads and writes CurrentTimeData as a JSON object through Moshi, with one shared Long adapter
 * for both fields. fromJson collects values by key in any order and builds the object at the end;
 * toJson always emits time and then timezone.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CurrentTimeDataJsonAdapter(moshi: Moshi) : JsonAdapter<CurrentTimeData>() {
    /**
     * In the selectName result, index 0 is time and 1 is timezone; reordering these names means
     * reordering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("time", "timezone")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "time")

    override fun toString(): String = "GeneratedJsonAdapter(${"CurrentTimeData"})"

    override fun fromJson(reader: JsonReader): CurrentTimeData {
        var time: Long? = null
        var timezone: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws unexpectedNull, while unknown keys fall to -1
                    // and are skipped together with their values.
                    time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
                }
                1 -> {
                    timezone = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timezone", "timezone", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields are required: a missing time throws before timezone is checked.
        return CurrentTimeData(
            time = time ?: throw Util.missingProperty("time", "time", reader),
            timezone = timezone ?: throw Util.missingProperty("timezone", "timezone", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: CurrentTimeData?) {
        if (value_ == null) {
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
