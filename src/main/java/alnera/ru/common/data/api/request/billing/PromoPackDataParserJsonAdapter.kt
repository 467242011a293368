/*
 * Reads and writes PromoPackDataParser as a JSON object keyed id, name_ru, image, identifier,
 * price and duration. fromJson matches each name against the options table and holds each value in
 * a nullable local, so keys may come in any order and unknown keys are skipped. The object is
 * built only after endObject, and a null or absent value for any of the six throws. One Long
 * adapter serves id, and one String adapter is shared by the other five, so price and duration
 * stay strings.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class PromoPackDataParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PromoPackDataParser>() {
    /**
     * Index order here must match the when branches in fromJson: selectName returns 0 for "id"
     * through 5 for "duration", and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name_ru", "image",
            "identifier", "price", "duration")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "packId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "packName")

    /**
     * Capacity 41 is the exact length: 21 for "GeneratedJsonAdapter(", 19 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("PromoPackDataParser").append(')') }

    override fun fromJson(reader: JsonReader): PromoPackDataParser {
        var packId: Long? = null
        var packName: String? = null
        var image: String? = null
        var identifier: String? = null
        var price: String? = null
        var duration: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
          when (reader.selectName(options)) {
            // A repeated key overwrites the earlier value, so the last one read wins.
            0 -> packId = longAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("packId", "id", reader)
            1 -> packName = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("packName", "name_ru", reader)
            2 -> image = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("image", "image", reader)
            3 -> identifier = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("identifier", "identifier", reader)
            4 -> price = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("price", "price", reader)
            5 -> duration = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("duration", "duration", reader)
            -1 -> {
              // Unknown name, skip it.
              reader.skipName()
              reader.skipValue()
            }
          }
        }
        // Consumes the closing brace before the required-property checks, so a partial object
        // fails with missingProperty naming the first absent key in constructor order.
        reader.endObject()
        return PromoPackDataParser(
            packId = packId ?: throw Util.missingProperty("packId", "id", reader),
            packName = packName ?: throw Util.missingProperty("packName", "name_ru", reader),
            image = image ?: throw Util.missingProperty("image", "image", reader),
            identifier = identifier ?: throw Util.missingProperty("identifier", "identifier", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            duration = duration ?: throw Util.missingProperty("duration", "duration", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PromoPackDataParser?) {
        // Refuses null rather than writing a JSON null; callers that need that must wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.packId)
        writer.name("name_ru")
        stringAdapter.toJson(writer, value_.packName)
        writer.name("image")
        stringAdapter.toJson(writer, value_.image)
        writer.name("identifier")
        stringAdapter.toJson(writer, value_.identifier)
        writer.name("price")
        stringAdapter.toJson(writer, value_.price)
        writer.name("duration")
        stringAdapter.toJson(writer, value_.duration)
        writer.endObject()
    }
}
