/*
 * Converts between JSON objects and EpgParser with Moshi, reading date, title and the nested data
 * list, whose elements go through whatever adapter Moshi resolves for EpgDataParser. date and
 * title are required, while data has a constructor default. fromJson therefore tracks whether data
 * appeared in a bitmask, then calls either the plain constructor or the reflective Kotlin defaults
 * constructor cached in constructorRef.
 */
package alnera.ru.common.data.api.request.epg

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpgParserJsonAdapter(moshi: Moshi) : JsonAdapter<EpgParser>() {

    /**
     * Indexes 0 to 2 match the when branches in fromJson, and the JSON key "title" fills the
     * dateTitle property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date", "title", "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "date")

    private val listOfEpgDataParserAdapter: JsonAdapter<List<EpgDataParser>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, EpgDataParser::class.java),
            emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<EpgParser>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "EpgParser" + ")"

    override fun fromJson(reader: JsonReader): EpgParser {
        var date: String? = null
        var dateTitle: String? = null
        var data_: List<EpgDataParser>? = null
        // Only bit 2, for data, is ever cleared. date and title have no defaults and are checked
        // for absence after the loop.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    date = stringAdapter.fromJson(reader)
                    if (date == null) {
                        throw Util.unexpectedNull("date", "date", reader)
                    }
                }
                1 -> {
                    dateTitle = stringAdapter.fromJson(reader)
                    if (dateTitle == null) {
                        throw Util.unexpectedNull("dateTitle", "title", reader)
                    }
                }
                2 -> {
                    data_ = listOfEpgDataParserAdapter.fromJson(reader)
                    // An explicit JSON null for data fails here instead of falling back to the
                    // empty-list default; only a missing key gets the default.
                    if (data_ == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffb is -1 with bit 2 cleared, so the direct branch runs exactly when data was
        // present. Without that key mask0 stays -1, and the reflective branch supplies
        // emptyList().
        if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return EpgParser(
                date = date ?: throw Util.missingProperty("date", "date", reader),
                dateTitle = dateTitle ?: throw Util.missingProperty("dateTitle", "title", reader),
                data = data_!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<EpgParser> = this.constructorRef ?:
                    EpgParser::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // With bit 2 of mask0 set, the defaults constructor ignores the null data_ argument;
            // the final null fills the marker parameter.
            return localConstructor.newInstance(
                date ?: throw Util.missingProperty("date", "date", reader),
                dateTitle ?: throw Util.missingProperty("dateTitle", "title", reader),
                data_,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all three keys, including data even when the list is empty.
     */
    override fun toJson(writer: JsonWriter, value_: EpgParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("title")
        stringAdapter.toJson(writer, value_.dateTitle)
        writer.name("data")
        listOfEpgDataParserAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
