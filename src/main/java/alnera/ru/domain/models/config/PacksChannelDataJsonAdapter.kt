/*
 * Converts between JSON objects and PacksChannelData with Moshi, reading keys by index from a
 * fixed name table into locals and building the object once the closing brace is read. address,
 * id, name_en and name_ru are required and non-null, while image may be absent or null. Unknown
 * keys are skipped, and toJson writes the same five keys back.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PacksChannelDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PacksChannelData>() {
    /**
     * Index order here is the branch numbering in fromJson; id, at index 1, fills channelId.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("address",
        "id", "image", "name_en", "name_ru")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "address")

    /**
     * Used for image only; a JSON null is stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "image")

    @Volatile
    private var constructorRef: Constructor<PacksChannelData>? = null

    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(").append("PacksChannelData").append(')')
        }

    /**
     * A JSON null on a required key fails at once with unexpectedNull. A required key that never
     * appears fails with missingProperty after the object closes. A repeated key keeps its last
     * value.
     */
    override fun fromJson(reader: JsonReader): PacksChannelData {
        var address: String? = null
        var channelId: String? = null
        var image: String? = null
        var nameEn: String? = null
        var nameRu: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    address = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("address", "address", reader)
                }

                1 -> {
                    channelId = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("channelId", "id", reader)
                }

                2 -> {
                    image = this.nullableStringAdapter.fromJson(reader)
                }

                3 -> {
                    nameEn = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("nameEn", "name_en", reader)
                }

                4 -> {
                    nameRu = this.stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("nameRu", "name_ru", reader)
                }

                -1 -> {
                    // Skips an unknown name together with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every parameter is passed, so the plain constructor is used and no default mask is
        // needed; an absent image becomes null.
        return PacksChannelData(
            address = address ?: throw Util.missingProperty("address",
                "address", reader),
            channelId = channelId ?: throw Util.missingProperty("channelId",
                "id", reader),
            image = image,
            nameEn = nameEn ?: throw Util.missingProperty("nameEn",
                "name_en", reader),
            nameRu = nameRu ?: throw Util.missingProperty("nameRu",
                "name_ru", reader)
        )
    }

    /**
     * Writes all five keys, and a null image goes to the writer as a JSON null. A null
     * PacksChannelData is rejected unless the adapter is wrapped with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: PacksChannelData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("address")
        this.stringAdapter.toJson(writer, value_.address)
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.channelId)
        writer.name("image")
        this.nullableStringAdapter.toJson(writer, value_.image)
        writer.name("name_en")
        this.stringAdapter.toJson(writer, value_.nameEn)
        writer.name("name_ru")
        this.stringAdapter.toJson(writer, value_.nameRu)
        writer.endObject()
    }
}
