/*
 * Converts CategoryParser to and from a JSON object for Moshi. The Long, String and Int adapters
 * are fetched once from the Moshi instance at construction. fromJson matches each key against a
 * fixed options table and builds the record only when all six keys have held non-null values.
 * toJson writes the six keys back in a fixed order.
 */
package alnera.ru.common.data.api.request.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CategoryParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CategoryParser>() {
    /**
     * selectName returns a position in this list, and the when branches in fromJson depend on it,
     * so reordering these names without reordering the branches would put values into the wrong
     * fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name_ru", "identifier", "icon", "sort", "type")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "id"
    )

    /**
     * One String adapter is shared by nameRu, identifier, icon and type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "nameRu"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "sort"
    )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter")
        append("(CategoryParser)")
    }

    override fun fromJson(reader: JsonReader): CategoryParser {
        var id: Long? = null

        var nameRu: String? = null

        var identifier: String? = null

        var icon: String? = null

        var sort: Int? = null

        var type: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values, so extra JSON keys are
            // ignored. If a known key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A known key with a JSON null fails at once: "icon": null throws before the rest
                // of the object is read.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> nameRu = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nameRu", "name_ru", reader)
                2 -> identifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifier", "identifier", reader)
                3 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
                4 -> sort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort", "sort", reader)
                5 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
            }
        }
        reader.endObject()
        // Absent keys are caught only here, after endObject: an object without "sort" throws
        // missingProperty.
        return CategoryParser(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            nameRu = nameRu ?: throw Util.missingProperty("nameRu", "name_ru", reader),
            identifier = identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
            icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
            sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: CategoryParser?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in this order, id first and type last, whatever order they were
        // read in.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name_ru")
        stringAdapter.toJson(writer, value.nameRu)
        writer.name("identifier")
        stringAdapter.toJson(writer, value.identifier)
        writer.name("icon")
        stringAdapter.toJson(writer, value.icon)
        writer.name("sort")
        intAdapter.toJson(writer, value.sort)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }
}
