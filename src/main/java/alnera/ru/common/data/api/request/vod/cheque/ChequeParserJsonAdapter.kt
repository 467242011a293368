/*
 * Converts ChequeParser to and from a JSON object with the keys success and data. The list is
 * handled by a List adapter from Moshi, which parses each entry with the ChequeParserData element
 * adapter. Any failing entry therefore fails the whole response. Reading collects both values
 * first, then requires each to be present and non-null before it builds the object.
 */
package alnera.ru.common.data.api.request.vod.cheque

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ChequeParserJsonAdapter(moshi: Moshi) : JsonAdapter<ChequeParser>() {

    /**
     * Index 0 is success and index 1 is data; these numbers must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("success", "data")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(),
            "success")

    /**
     * A Kotlin List is a java.util.List at runtime, so a parameterized MutableList type lets Moshi
     * find the right list adapter for List<ChequeParserData>.
     */
    private val listOfChequeParserDataAdapter: JsonAdapter<List<ChequeParserData>> =
        moshi.adapter(Types.newParameterizedType(
            MutableList::class.java, ChequeParserData::class.java), emptySet(),
            "data")

    /**
     * The capacity 34 is the length of the text built: 21 for the prefix, 12 for the class name
     * and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ChequeParser").append(')')
    }

    override fun fromJson(reader: JsonReader): ChequeParser {
        var success: Boolean? = null
        var data: List<ChequeParserData>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    success = this.booleanAdapter.fromJson(reader)
                    if (success == null) {
                        throw Util.unexpectedNull("success",
                            "success", reader)
                    }
                }
                1 -> {
                    data = this.listOfChequeParserDataAdapter.fromJson(reader)
                    if (data == null) {
                        throw Util.unexpectedNull("data_", "data",
                            reader)
                    }
                }
            }
        }
        reader.endObject()
        // Presence is checked after the whole object is read, with success first. An object with a
        // data list but no success still fails.
        var result0Local = success
            ?: throw Util.missingProperty("success", "success", reader)
        var result1Local = data ?: throw Util.missingProperty("data_", "data", reader)
        return ChequeParser(result0Local, result1Local)
    }

    override fun toJson(writer: JsonWriter, value_: ChequeParser?) {
        // A null value is refused here; callers must use nullSafe to emit a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        this.booleanAdapter.toJson(writer, value_.success)
        writer.name("data")
        this.listOfChequeParserDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
