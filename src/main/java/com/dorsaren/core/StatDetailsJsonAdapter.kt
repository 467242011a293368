/*
 * Converts StatDetails to and from a JSON object with "totals" and "details" keys. Reading walks
 * the object's names and hands each known value to a nested adapter obtained from the Moshi
 * instance at construction. Unknown names are skipped, and both fields must be present before the
 * result is built. Writing emits the two fields in fixed order through the same nested adapters.
 */
package com.dorsaren.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StatDetailsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StatDetails>() {
    /**
     * The position of each name here is the index that selectName returns in fromJson: 0 for
     * totals, 1 for details.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("totals", "details")

    private val statTotalResultAdapter: JsonAdapter<StatTotalResult> =
        moshi.adapter(StatTotalResult::class.java, emptySet(),
        "totals")

    /**
     * The parameterized List<StatDetailsRow> type lets Moshi resolve an adapter for the row
     * elements.
     */
    private val listOfStatDetailsRowAdapter: JsonAdapter<List<StatDetailsRow>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, StatDetailsRow::class.java),
        emptySet(), "details")

    /**
     * The capacity 33 is the exact length of "GeneratedJsonAdapter(StatDetails)": 21 + 11 + 1.
     */
    public override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("StatDetails").append(')') }

    public override fun fromJson(reader: JsonReader): StatDetails {
        var totals: StatTotalResult? = null
        var details: List<StatDetailsRow>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null is rejected here, while an absent key is rejected after
                // the loop; a repeated key keeps its last value.
                0 -> totals = this.statTotalResultAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("totals", "totals", reader)
                1 -> details = this.listOfStatDetailsRowAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("details", "details", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A property that never appeared is still null at this point, so missingProperty is thrown
        // instead of building a partial object.
        return StatDetails(
            totals = totals ?: throw Util.missingProperty("totals", "totals", reader),
            details = details ?: throw Util.missingProperty("details", "details", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: StatDetails?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("totals")
        this.statTotalResultAdapter.toJson(writer, value_.totals)
        writer.name("details")
        this.listOfStatDetailsRowAdapter.toJson(writer, value_.details)
        writer.endObject()
    }
}
