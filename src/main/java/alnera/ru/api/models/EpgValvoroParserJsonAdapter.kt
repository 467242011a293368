/*
 * Converts EpgValvoroParser to and from JSON with Moshi, delegating each value to a long, string
 * or int adapter obtained once from the Moshi instance. fromJson walks the object key by key,
 * matches names against options by index, and records in mask0 whether epg_id was seen. A JSON
 * null for any field throws, as does a missing key for any field except epg_id. Without epg_id,
 * the class's synthetic defaults constructor is looked up by reflection, cached and called with
 * the mask.
 */
package alnera.ru.api.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Reads and writes EpgValvoroParser by hand so epg_id can fall back to its declared default of 1.
 */
class EpgValvoroParserJsonAdapter(moshi: Moshi) : JsonAdapter<EpgValvoroParser>() {
    /**
     * Positions here are the indexes selectName returns, so the when branches in fromJson must
     * follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "epg_id", "timestart", "timestop", "title",
        "desc", "rating")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "rating")
    @Volatile
    private var constructorRef: Constructor<EpgValvoroParser>? = null
    override fun fromJson(reader: JsonReader): EpgValvoroParser {
        var id: Long? = null
        var epgId: Long? = 0
        var timeStart: Long? = null
        var timeStop: Long? = null
        var title: String? = null
        var description: String? = null
        var rating: Int? = null
        // Each set bit marks a constructor parameter that should take its default; only bit 1, for
        // epgId, is ever cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so both it and its value are
                    // skipped, which ignores unknown keys.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key given twice keeps its last value; an explicit null throws a
                    // JsonDataException naming both property and key.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    epgId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("epgId", "epg_id", reader)
                    // Clears bit 1: -1 and 0xfffffffd gives 0xfffffffd, recording that epg_id was
                    // present.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    timeStart = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeStart", "timestart", reader)
                }
                3 -> {
                    timeStop = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeStop", "timestop", reader)
                }
                4 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }
                5 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "desc", reader)
                }
                6 -> {
                    rating = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rating", "rating", reader)
                }
            }
        }
        reader.endObject()
        // Equal only after epg_id was read, so epgId!! below cannot fail and the plain constructor
        // suffices.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are present.
            return EpgValvoroParser(
                id ?: throw Util.missingProperty("id", "id", reader),
                epgId!!,
                timeStart ?: throw Util.missingProperty("timeStart", "timestart", reader),
                timeStop ?: throw Util.missingProperty("timeStop", "timestop", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                description ?: throw Util.missingProperty("description", "desc", reader),
                rating ?: throw Util.missingProperty("rating", "rating", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<EpgValvoroParser> = this.constructorRef ?:
            EpgValvoroParser::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Arguments follow the constructor's parameters, then the mask and a null marker; with
            // bit 1 set the constructor ignores the passed epgId of 0 and uses 1.
            return localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                epgId,
                timeStart ?: throw Util.missingProperty("timeStart", "timestart", reader),
                timeStop ?: throw Util.missingProperty("timeStop", "timestop", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                description ?: throw Util.missingProperty("description", "desc", reader),
                rating ?: throw Util.missingProperty("rating", "rating", reader),
                mask0,
                null
            )
        }
    }
    /**
     * Writes all seven keys in a fixed order, emitting epg_id even when it holds the default.
     */
    override fun toJson(writer: JsonWriter, parser: EpgValvoroParser?) {
        if (parser == null) {
            // Null values are rejected here; nullSafe() wraps the adapter so it writes JSON null
            // instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, parser.id)
        writer.name("epg_id")
        longAdapter.toJson(writer, parser.epgId)
        writer.name("timestart")
        longAdapter.toJson(writer, parser.timeStart)
        writer.name("timestop")
        longAdapter.toJson(writer, parser.timeStop)
        writer.name("title")
        stringAdapter.toJson(writer, parser.title)
        writer.name("desc")
        stringAdapter.toJson(writer, parser.description)
        writer.name("rating")
        intAdapter.toJson(writer, parser.rating)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(EpgValvoroParser)"
    }
}
