/*
 * Maps PeeringMode to and from its ordinal as a JSON number.
 */
package com.dorsaren.core.utils.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.dorsaren.core.PeeringMode

internal class PeeringModeJsonAdapter : JsonAdapter<PeeringMode>() {
    private val values = PeeringMode.entries.toTypedArray()

    override fun fromJson(reader: JsonReader): PeeringMode? {
        // The upper bound is values.size, one past the last index. With three entries, 7 becomes 3
        // and getOrNull returns null, while -2 becomes 0, the first entry.
        return values.getOrNull(
            reader.nextInt().coerceIn(0, values.size)
        )
    }

    override fun toJson(writer: JsonWriter, value: PeeringMode?) {
        writer.value(value?.ordinal)
    }
}
