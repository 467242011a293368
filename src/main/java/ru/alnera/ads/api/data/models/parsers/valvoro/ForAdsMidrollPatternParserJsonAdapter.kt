/*
 * Converts ForAdsMidrollPatternParser to and from a JSON object whose only recognised key is
 * unique_program_ids. The list itself is handled by a Moshi adapter that is looked up once, when
 * this adapter is built. fromJson stores the list in a nullable local and builds the object only
 * after the closing brace.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ForAdsMidrollPatternParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ForAdsMidrollPatternParser>() {
    /**
     * A match on this name makes selectName return 0, and any other name returns -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("unique_program_ids")
    /**
     * The element type is the boxed Integer because list elements are stored as objects.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "uniqueProgramIds")

    /**
     * A capacity of 48 is exactly the length of the result: 21 characters for the prefix, 26 for
     * the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("ForAdsMidrollPatternParser").append(')')
    }

    override fun fromJson(reader: JsonReader): ForAdsMidrollPatternParser {
        var uniqueProgramIds: List<Int>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If the key appears twice, the later list replaces the earlier one, and an
                // explicit JSON null fails here.
                0 -> uniqueProgramIds = listOfIntAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("uniqueProgramIds", "unique_program_ids", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value is skipped too, so nested unknown objects or arrays are consumed
                    // whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An input such as {} throws here instead of producing an empty list.
        return ForAdsMidrollPatternParser(
            uniqueProgramIds = uniqueProgramIds ?: throw Util.missingProperty("uniqueProgramIds",
                "unique_program_ids", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ForAdsMidrollPatternParser?) {
        if (value_ == null) {
            // Callers that need to write null must use a nullSafe() wrapper around this adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("unique_program_ids")
        listOfIntAdapter.toJson(writer, value_.uniqueProgramIds)
        writer.endObject()
    }
}
