/*
 * Converts MuteModeData to and from a JSON object with Moshi. Reading matches each key against a
 * prebuilt options table and passes its value to an Int or Boolean adapter taken from the Moshi
 * instance at construction. The object is built only after the closing brace, so all three keys
 * must have appeared with non-null values. Writing emits the three keys in a fixed order.
 */
package alnera.ru.common.domain.models.mute

import com.squareup.moshi.internal.Util

class MuteModeDataJsonAdapter(moshi: com.squareup.moshi.Moshi) : com.squareup.moshi.JsonAdapter<MuteModeData>() {
    /**
     * The index order here is what selectName returns, so it must match the when branches in
     * fromJson: 0 is muteStatus, 1 is days and 2 is repeat.
     */
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("muteStatus",
            "days",
            "repeat")

    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "muteStatus")

    private val booleanAdapter: com.squareup.moshi.JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "repeat")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("MuteModeData").append(')') }

    override fun fromJson(reader: com.squareup.moshi.JsonReader): MuteModeData {
        var muteStatus: Int? = null
        var days: Int? = null
        var repeat: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // A JSON null for a known key fails at once, while a repeated key simply
                // overwrites the earlier value.
                0 -> muteStatus = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("muteStatus", "muteStatus", reader)
                1 -> days = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("days", "days", reader)
                2 -> repeat = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("repeat", "repeat", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the object leaves its local null, which throws here; for
        // {"days":3,"repeat":true}, the absent muteStatus fails.
        return MuteModeData(
            muteStatus = muteStatus ?: throw Util.missingProperty("muteStatus",
                    "muteStatus", reader),
            days = days ?: throw Util.missingProperty("days", "days", reader),
            repeat = repeat ?: throw Util.missingProperty("repeat", "repeat", reader)
        )
    }

    override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: MuteModeData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("muteStatus")
        intAdapter.toJson(writer, value_.muteStatus)
        writer.name("days")
        intAdapter.toJson(writer, value_.days)
        writer.name("repeat")
        booleanAdapter.toJson(writer, value_.repeat)
        writer.endObject()
    }
}
