/*
 * Converts DemoChannelParser values to and from JSON objects with snake_case keys through Moshi.
 * fromJson walks the object once, maps each key to a branch by its position in a fixed option
 * table, and hands the value to one of five delegate adapters looked up at construction. All
 * sixteen properties are required: a JSON null fails at its key, and an absent key fails only
 * after the object is closed. toJson writes the same sixteen keys in table order, so its output
 * reads back through fromJson.
 */
package alnera.ru.common.data.api.request.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class DemoChannelParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DemoChannelParser>() {
    /**
     * selectName returns a position in this list, and the when branches in fromJson are keyed on
     * those positions, so inserting a key mid-list would send every later value to the wrong
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("our_id",
            "name_ru", "public", "image", "day_archive", "pack", "category",
            "demo_stream", "fav", "stimezone", "index", "url", "url_sound",
            "url_archive", "access_till", "next_access")

    /**
     * Resolved once per adapter and shared by six Long properties; the trailing name goes into
     * Moshi's error text, not into the JSON key.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            kotlin.collections.emptySet(), "channelId")

    /**
     * Shared by channelName, image and the three url properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            kotlin.collections.emptySet(), "channelName")

    /**
     * Shared by isPublic, isDemo and isFavorite.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            kotlin.collections.emptySet(), "isPublic")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            kotlin.collections.emptySet(), "dayArchive")

    /**
     * javaObjectType names java.lang.Integer, since a List type argument cannot be the primitive
     * int that Int::class.java would give.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), kotlin.collections.emptySet(), "packsId")

    /**
     * Capacity equals the label length: 21 characters of prefix, 17 of class name and 1 bracket
     * make 39.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("DemoChannelParser").append(')')
    }

    /**
     * Nullable locals let a missing key be told apart from a present one until the object closes;
     * a key repeated in the input overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): DemoChannelParser {
        var channelId: Long? = null
        var channelName: String? = null
        var isPublic: Boolean? = null
        var image: String? = null
        var dayArchive: Int? = null
        var packsId: List<Int>? = null
        var category: Long? = null
        var isDemo: Boolean? = null
        var isFavorite: Boolean? = null
        var timeZone: Long? = null
        var index: Long? = null
        var stream: String? = null
        var streamSound: String? = null
        var streamArchive: String? = null
        var accessTill: Long? = null
        var nextAccess: Long? = null
        // The reader throws if the next token is not an object.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A present key with JSON null throws at once, naming both property and key:
                // {"our_id": null} fails here, while an object lacking our_id fails only at
                // construction.
                0 -> channelId = longAdapter.fromJson(reader) ?: throw unexpectedNull("channelId",
                        "our_id", reader)
                1 -> channelName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("channelName",
                        "name_ru", reader)
                2 -> isPublic = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isPublic",
                        "public", reader)
                3 -> image = stringAdapter.fromJson(reader) ?: throw unexpectedNull("image", "image",
                        reader)
                4 -> dayArchive = intAdapter.fromJson(reader) ?: throw unexpectedNull("dayArchive",
                        "day_archive", reader)
                5 -> packsId = listOfIntAdapter.fromJson(reader) ?: throw unexpectedNull("packsId",
                    "pack", reader)
                6 -> category = longAdapter.fromJson(reader) ?: throw unexpectedNull("category",
                        "category", reader)
                7 -> isDemo = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isDemo",
                        "demo_stream", reader)
                8 -> isFavorite = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isFavorite",
                        "fav", reader)
                9 -> timeZone = longAdapter.fromJson(reader) ?: throw unexpectedNull("timeZone",
                        "stimezone", reader)
                10 -> index = longAdapter.fromJson(reader) ?: throw unexpectedNull("index", "index",
                        reader)
                11 -> stream = stringAdapter.fromJson(reader) ?: throw unexpectedNull("stream",
                        "url", reader)
                12 -> streamSound = stringAdapter.fromJson(reader) ?: throw unexpectedNull("streamSound",
                        "url_sound", reader)
                13 -> streamArchive = stringAdapter.fromJson(reader) ?: throw unexpectedNull("streamArchive",
                        "url_archive", reader)
                14 -> accessTill = longAdapter.fromJson(reader) ?: throw unexpectedNull("accessTill",
                        "access_till", reader)
                15 -> nextAccess = longAdapter.fromJson(reader) ?: throw unexpectedNull("nextAccess",
                        "next_access", reader)
                -1 -> {
                    // Keys outside the table are dropped with their whole value, nested content
                    // included, so extra fields in the input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so an enclosing reader, such as one walking a list, resumes
        // after this object.
        reader.endObject()
        // Checks run in argument order, so when several keys are absent the exception names the
        // earliest of them, with channelId first.
        return DemoChannelParser(channelId = channelId ?: throw missingProperty("channelId",
                "our_id", reader), channelName = channelName ?: throw missingProperty("channelName",
                "name_ru", reader), isPublic = isPublic ?: throw missingProperty("isPublic", "public",
                reader), image = image ?: throw missingProperty("image", "image", reader), dayArchive
        = dayArchive ?: throw missingProperty("dayArchive", "day_archive", reader), packsId =
        packsId ?: throw missingProperty("packsId", "pack", reader), category = category ?:
        throw missingProperty("category", "category", reader), isDemo = isDemo ?: throw
        missingProperty("isDemo", "demo_stream", reader), isFavorite = isFavorite ?: throw
        missingProperty("isFavorite", "fav", reader), timeZone = timeZone ?: throw missingProperty("timeZone",
                "stimezone", reader), index = index ?: throw missingProperty("index", "index", reader),
                stream = stream ?: throw missingProperty("stream", "url", reader),
                streamSound = streamSound ?: throw missingProperty("streamSound", "url_sound", reader)
                , streamArchive = streamArchive ?: throw missingProperty("streamArchive",
                "url_archive", reader), accessTill = accessTill ?: throw
                missingProperty("accessTill", "access_till", reader), nextAccess = nextAccess ?:
                throw missingProperty("nextAccess", "next_access", reader))
    }

    override fun toJson(writer: JsonWriter, value_: DemoChannelParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name must come before its value, since JsonWriter rejects a value written inside an
        // object without a pending name.
        writer.beginObject()
        writer.name("our_id")
        longAdapter.toJson(writer, value_.channelId)
        writer.name("name_ru")
        stringAdapter.toJson(writer, value_.channelName)
        writer.name("public")
        booleanAdapter.toJson(writer, value_.isPublic)
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.name("day_archive")
        intAdapter.toJson(writer, value_.dayArchive)
        writer.name("pack")
        listOfIntAdapter.toJson(writer, value_.packsId)
        writer.name("category")
        longAdapter.toJson(writer, value_.category)
        writer.name("demo_stream")
        booleanAdapter.toJson(writer, value_.isDemo)
        writer.name("fav")
        booleanAdapter.toJson(writer, value_.isFavorite)
        writer.name("stimezone")
        longAdapter.toJson(writer, value_.timeZone)
        writer.name("index")
        longAdapter.toJson(writer, value_.index)
        writer.name("url")
        stringAdapter.toJson(writer, value_.stream)
        writer.name("url_sound")
        stringAdapter.toJson(writer, value_.streamSound)
        writer.name("url_archive")
        stringAdapter.toJson(writer, value_.streamArchive)
        writer.name("access_till")
        longAdapter.toJson(writer, value_.accessTill)
        writer.name("next_access")
        longAdapter.toJson(writer, value_.nextAccess)
        writer.endObject()
    }
}
