/*
 * Converts EpgValvoroParser to and from a JSON object with Moshi. fromJson matches each key
 * against a fixed option table and hands its value to a shared Long, String or Int adapter. Each
 * result is kept in a nullable local until the object closes, then the class is built, throwing
 * for any required key that never appeared. toJson writes all seven keys back in one fixed order.
 * The delegate adapters are fetched once at construction and reused on every call.
 */
package alnera.ru.common.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EpgValvoroParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EpgValvoroParser>() {

    /**
     * Index order here fixes the numbers matched in fromJson: "id" is 0, "rating" is 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "epg_id",
        "timestart",
        "timestop",
        "title",
        "desc",
        "rating")

    /**
     * One adapter serves all four Long properties; the name passed only labels the lookup.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "rating")

    /**
     * Capacity 38 is the exact length: 21 characters of prefix, 16 of class name and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(")
        append("EpgValvoroParser")
        append(')')
    }

    override fun fromJson(reader: JsonReader): EpgValvoroParser {
        var id: Long? = null
        var epgId: Long? = null
        var timestart: Long? = null
        var timestop: Long? = null
        var title: String? = null
        var desc: String? = null
        var rating: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key outside the table; a repeated key simply overwrites
            // the earlier value.
            when (reader.selectName(this.options)) {
                // A key that is present with a JSON null throws here, even for epg_id, whose
                // default applies only when the key is absent.
                0 -> id = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)

                1 -> epgId = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("epgId",
                    "epg_id", reader)

                2 -> timestart = this.longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("timeStart", "timestart", reader)

                3 -> timestop = this.longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("timeStop", "timestop", reader)

                4 -> title = this.stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("title", "title", reader)

                5 -> desc = this.stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("description", "desc", reader)

                6 -> rating = this.intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("rating", "rating", reader)

                -1 -> {
                    // Unknown keys and their values, nested objects included, are consumed so the
                    // loop can continue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A null local here means its key never appeared, so missingProperty reports the absent
        // JSON name.
        return EpgValvoroParser(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            // epg_id is optional and falls back to the class default
            epgId = epgId ?: 1,
            timeStart = timestart ?: throw Util.missingProperty("timeStart", "timestart", reader),
            timeStop = timestop ?: throw Util.missingProperty("timeStop", "timestop", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description = desc ?: throw Util.missingProperty("description", "desc", reader),
            rating = rating ?: throw Util.missingProperty("rating", "rating", reader)
        )
    }

    override fun toJson(writer: JsonWriter, `value_`: EpgValvoroParser?) {
        // Rejects null input; nullSafe() is needed to write a null value.
        if (`value_` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // epg_id is always written, so a defaulted 1 appears in the output.
        writer.beginObject()
        writer.name("id")
        this.longAdapter.toJson(writer, `value_`.id)
        writer.name("epg_id")
        this.longAdapter.toJson(writer, `value_`.epgId)
        writer.name("timestart")
        this.longAdapter.toJson(writer, `value_`.timeStart)
        writer.name("timestop")
        this.longAdapter.toJson(writer, `value_`.timeStop)
        writer.name("title")
        this.stringAdapter.toJson(writer, `value_`.title)
        writer.name("desc")
        this.stringAdapter.toJson(writer, `value_`.description)
        writer.name("rating")
        this.intAdapter.toJson(writer, `value_`.rating)
        writer.endObject()
    }
}
