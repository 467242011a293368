/*
 * Converts CategoriesDto to and from JSON objects for Moshi. fromJson reads keys in any order into
 * nullable locals, rejects JSON null for the six required properties, and records in an int mask
 * whether icon appeared. If icon was seen it calls the primary constructor; otherwise it uses the
 * cached default-argument constructor so icon takes its declared default. toJson writes all seven
 * keys in a fixed order.
 */
package alnera.ru.domain.models.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoriesDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CategoriesDto>() {

    /**
     * selectName returns positions in this list, and the when branches in fromJson match them, so
     * reordering names means renumbering those branches.
     */
    private val options = JsonReader.Options.of(
        "id",
        "identifier",
        "name_ru",
        "name_en",
        "sort",
        "type",
        "icon",
    )
    /**
     * One Int adapter serves both id and sort, and one String adapter serves the four required
     * text properties.
     */
    private val intAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "id")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "identifier")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "icon")

    /**
     * Filled on first use of the reflective path; Volatile makes the stored constructor visible to
     * other threads.
     */
    @Volatile
    private var constructorRef: Constructor<CategoriesDto>? = null

    override fun fromJson(reader: JsonReader): CategoriesDto {
        // All bits start set, meaning every defaultable parameter takes its default; bit 6 is
        // icon, the seventh parameter.
        var mask = -1
        var id: Int? = null
        var identifier: String? = null
        var ruName: String? = null
        var enName: String? = null
        var sort: Int? = null
        var type: String? = null
        var icon: String? = null

        reader.run {
            beginObject()
            while (hasNext()) {
                when (selectName(options)) {
                    // A JSON null for a required key throws at once; a repeated key overwrites the
                    // earlier value.
                    0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    1 -> identifier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("identifier", "identifier", reader)
                    2 -> ruName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ruName", "name_ru", reader)
                    3 -> enName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enName", "name_en", reader)
                    4 -> sort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort", "sort", reader)
                    5 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    6 -> {
                        // An explicit JSON null counts as present, so icon becomes null through
                        // the primary constructor.
                        icon = nullableStringAdapter.fromJson(reader)
                        // Clear the default-parameter bit for "icon"
                        mask = mask and (-1 - (1 shl 6))
                    }

                    -1 -> {
                        // Unknown name, skip it.
                        skipName()
                        // Skipping both name and value leaves the reader at the next key.
                        skipValue()
                    }
                }
            }
            endObject()
        }

        // Every field was present: call the primary constructor directly
        if (mask == -65) {
            // mask is -1 with bit 6 (64) cleared, giving -65; a required key that never appeared
            // still throws missingProperty.
            return CategoriesDto(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                identifier = identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
                ruName = ruName ?: throw Util.missingProperty("ruName", "name_ru", reader),
                enName = enName ?: throw Util.missingProperty("enName", "name_en", reader),
                sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
                type = type ?: throw Util.missingProperty("type", "type", reader),
                icon = icon
            )
        }

        // The seven properties are followed by the int mask and the marker parameter of Kotlin's
        // synthetic default-argument constructor.
        val constructor = constructorRef ?: CategoriesDto::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // mask is still -1 here, so bit 6 tells the constructor to ignore the null icon and apply
        // its default; the trailing null fills the marker slot.
        val result = constructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
            ruName ?: throw Util.missingProperty("ruName", "name_ru", reader),
            enName ?: throw Util.missingProperty("enName", "name_en", reader),
            sort ?: throw Util.missingProperty("sort", "sort", reader),
            type ?: throw Util.missingProperty("type", "type", reader),
            icon,
            mask,
            null
        )

        return result
    }


    override fun toJson(writer: JsonWriter, value: CategoriesDto?) {
        if (value == null) {
            // The nullSafe wrapper writes null itself, so this adapter only sees non-null values.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("identifier")
        stringAdapter.toJson(writer, value.identifier)
        writer.name("name_ru")
        stringAdapter.toJson(writer, value.ruName)
        writer.name("name_en")
        stringAdapter.toJson(writer, value.enName)
        writer.name("sort")
        intAdapter.toJson(writer, value.sort)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "CategoriesDto" + ")".toString()
    }

}
