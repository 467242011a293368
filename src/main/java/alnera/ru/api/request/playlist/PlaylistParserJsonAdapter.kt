/*
 * Reads and writes PlaylistParser as a JSON object through Moshi. The nested category and channel
 * lists are handed to adapters that Moshi resolves for those element types. fromJson collects each
 * known key into a nullable local and skips unknown keys. It builds the object only after the
 * whole JSON object is consumed, and throws if any of the three keys was absent or null.
 */
package alnera.ru.api.request.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PlaylistParserJsonAdapter(moshi: Moshi) : JsonAdapter<PlaylistParser>() {
    /**
     * Positions 0 to 2 map to the when branches in fromJson. The third entry is the JSON name
     * valid, not the Kotlin property validTo.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("categories",
        "channels", "valid")

    private val listOfCategoryParserAdapter: JsonAdapter<List<CategoryParser>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        CategoryParser::class.java), emptySet(), "categories")

    private val listOfChannelsParserAdapter: JsonAdapter<List<ChannelsParser>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        ChannelsParser::class.java), emptySet(), "channels")

    /**
     * The last argument is the property name validTo, used by Moshi to label a failed adapter
     * lookup. The JSON key read and written stays valid.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "validTo")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PlaylistParser").append(')') }

    override fun fromJson(reader: JsonReader): PlaylistParser {
        var categories_: List<CategoryParser>? = null
        var channels_: List<ChannelsParser>? = null
        var validTo_: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> categories_ = listOfCategoryParserAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("categories", "categories", reader)
                1 -> channels_ = listOfChannelsParserAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("channels", "channels", reader)
                // Util.unexpectedNull gets both names, so a null valid is reported as property
                // validTo at JSON key valid.
                2 -> validTo_ = longAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("validTo", "valid", reader)
            }
        }
        reader.endObject()
        return PlaylistParser(
            categories = categories_ ?: throw Util.missingProperty("categories", "categories", reader),
            channels = channels_ ?: throw Util.missingProperty("channels", "channels", reader),
            validTo = validTo_ ?: throw Util.missingProperty("validTo", "valid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PlaylistParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("categories")
        listOfCategoryParserAdapter.toJson(writer, value_.categories)
        writer.name("channels")
        listOfChannelsParserAdapter.toJson(writer, value_.channels)
        // Written under valid rather than validTo so that fromJson can read back what toJson
        // produces.
        writer.name("valid")
        longAdapter.toJson(writer, value_.validTo)
        writer.endObject()
    }
}
