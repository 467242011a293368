/*
 * Reads and writes ValvoroMidrollsPatternParser as a JSON object with one required key,
 * scte35_actions, which holds a list of integers. fromJson scans the object's keys, skips the
 * unknown ones and rejects the list if it is null or absent. toJson writes that single key through
 * the same list adapter.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ValvoroMidrollsPatternParserJsonAdapter(moshi: Moshi) :
    JsonAdapter<ValvoroMidrollsPatternParser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("scte35_actions")

    /**
     * The boxed Integer class is used because a parameterized List type needs an object element
     * type rather than the primitive int.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
        emptySet(),
        "scte35Actions"
    )

    /**
     * The capacity of 50 is 21 characters of prefix, plus 28 for the class name, plus 1 for the
     * closing parenthesis.
     */
    override fun toString(): String =
        buildString(50) { append("GeneratedJsonAdapter(").append("ValvoroMidrollsPatternParser").append(')') }

    override fun fromJson(reader: JsonReader): ValvoroMidrollsPatternParser {
        var scte35Actions: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is the only listed name. Every other key gives -1 and is discarded.
            when (reader.selectName(options)) {
                0 -> {
                    scte35Actions = listOfIntAdapter.fromJson(reader)
                    if (scte35Actions == null) {
                        throw Util.unexpectedNull("scte35Actions", "scte35_actions", reader)
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key fails here with missingProperty, while an explicit null has already failed
        // inside the loop.
        if (scte35Actions == null) {
            throw Util.missingProperty("scte35Actions", "scte35_actions", reader)
        }
        return ValvoroMidrollsPatternParser(scte35Actions)
    }

    override fun toJson(writer: JsonWriter, value_: ValvoroMidrollsPatternParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scte35_actions")
        listOfIntAdapter.toJson(writer, value_.scte35Actions)

        writer.endObject()
    }
}
