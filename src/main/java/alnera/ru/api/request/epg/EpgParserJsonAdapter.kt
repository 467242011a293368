/*
 * Reads and writes EpgParser as a JSON object with the keys date, title and data, using a string
 * adapter and a list adapter taken from Moshi. fromJson walks the object once and matches each key
 * against a fixed option list. It skips unknown keys and records in a bit mask whether data
 * appeared. If data was read, it calls the normal constructor; otherwise it calls the
 * default-argument constructor, which is looked up by reflection once and cached, so the declared
 * empty-list default applies. toJson writes all three keys in a fixed order and rejects a null
 * value.
 */
package alnera.ru.api.request.epg

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import alnera.ru.common.data.api.request.epg.EpgDataParser
import java.lang.reflect.Constructor

class EpgParserJsonAdapter(moshi: Moshi) : JsonAdapter<EpgParser>() {
    /**
     * This order sets the indices selectName returns: 0 for date, 1 for title and 2 for data.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date", "title", "data")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "date")

    private val listOfEpgDataParserAdapter: JsonAdapter<List<EpgDataParser>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                EpgDataParser::class.java
            ),
            emptySet(),
            "data"
        )

    @Volatile
    private var constructorRef: Constructor<EpgParser>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("EpgParser").append(')')
    }

    override fun fromJson(reader: JsonReader): EpgParser {
        // Bit 2 cleared when "data" was present; otherwise the default-argument constructor fills it
        var _mask0 = -1
        var date: String? = null
        var dateTitle: String? = null
        var data: List<EpgDataParser>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key simply overwrites the earlier value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys and their values are skipped, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    date = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("date",
                        "date", reader)
                }
                1 -> {
                    dateTitle = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("dateTitle",
                        "title", reader)
                }
                2 -> {
                    // An explicit JSON null for data throws here instead of falling back to the
                    // empty default.
                    data = this.listOfEpgDataParserAdapter.fromJson(reader) ?: throw unexpectedNull("data_",
                        "data", reader)
                    _mask0 = _mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // Example: the mask starts at -1, with all bits set. Reading data ANDs it with 0xfffffffb,
        // leaving exactly 0xfffffffb, so this branch means data was read and the cast below is
        // sound.
        if (_mask0 == 0xfffffffb.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return EpgParser(
                date = date ?: throw missingProperty("date", "date", reader),
                dateTitle = dateTitle ?: throw missingProperty("dateTitle", "title", reader),
                data = data as List<EpgDataParser>
            )
        } else {
            // A mask still at -1 means data was absent. The default-argument constructor takes the
            // mask and a marker, and the set bit 2 makes it use emptyList().
            val localConstructor: Constructor<EpgParser> = this.constructorRef ?:
                EpgParser::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                date ?: throw missingProperty("date", "date", reader),
                dateTitle ?: throw missingProperty("dateTitle", "title", reader),
                data,
                _mask0,
                null
            )
        }
    }

    /**
     * Keys are written in the fixed order date, title, data, and data is written even when it is
     * empty.
     */
    override fun toJson(writer: JsonWriter, value_: EpgParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date")
        this.stringAdapter.toJson(writer, value_.date)
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.dateTitle)
        writer.name("data")
        this.listOfEpgDataParserAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
