/*
 * Reads and writes LoginInTvParser through Moshi, handing the one field to a Boolean adapter taken
 * from Moshi at construction. fromJson scans the keys, skips unknown ones and builds the object
 * after the closing brace. toJson writes the single key.
 */
package alnera.ru.common.data.api.request.authorization.tv

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginInTvParserJsonAdapter(moshi: Moshi) : JsonAdapter<LoginInTvParser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "success")

    /**
     * Capacity 37 equals 21 prefix characters plus 15 for the class name plus one parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("LoginInTvParser").append(')')
    }

    override fun fromJson(reader: JsonReader): LoginInTvParser {
        var success: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps the reader aligned on the next
                    // key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent success throws missingProperty here, while a JSON null for it has already
        // thrown inside the loop.
        return LoginInTvParser(
                success = success ?: throw Util.missingProperty("success", "success", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LoginInTvParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }
}
