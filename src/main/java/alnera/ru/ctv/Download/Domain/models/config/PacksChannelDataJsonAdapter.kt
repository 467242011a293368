/*
 * Converts PacksChannelData to and from a JSON object with Moshi. Reading matches each key against
 * a fixed options table by index, keeps each value in a local nullable variable and skips unknown
 * keys. It builds the object only after the whole object is consumed, throwing if a required key
 * is absent or if any value other than image is JSON null. Writing emits all five keys in a fixed
 * order and writes image even when it is null. packId is neither read nor written, so a parsed
 * object gets the constructor default for it.
 */
package alnera.ru.ctv.Download.Domain.models.config

import alnera.ru.domain.models.config.PacksChannelData

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PacksChannelDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PacksChannelData>() {
  /**
   * The order of these names fixes the indexes that selectName returns: address is 0, id 1, image
   * 2, name_en 3 and name_ru 4. Reordering them without changing the when branches would store
   * values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("address", "id", "image",
      "name_en", "name_ru")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "address")

  /**
   * Image is the only field whose JSON null is accepted; it is stored as null instead of raising
   * unexpectedNull.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "image")

  @Volatile
  private var constructorRef: Constructor<PacksChannelData>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PacksChannelData").append(')')
    }

  override fun fromJson(reader: JsonReader): PacksChannelData {
    reader.beginObject()
    var address: String? = null
    var channelId: String? = null
    var image: String? = null
    var nameEn: String? = null
    var nameRu: String? = null
    while (reader.hasNext()) {
      // For {"id":"7","x":1}, id gives index 1 and sets channelId, while x gives -1 and is
      // skipped. A repeated key overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
            "address", reader)
        1 -> channelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelId",
            "id", reader)
        2 -> image = nullableStringAdapter.fromJson(reader)
        3 -> nameEn = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nameEn",
            "name_en", reader)
        4 -> nameRu = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nameRu",
            "name_ru", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The required-field checks below run only after this call. A key that never appeared is
    // therefore reported through missingProperty, while a key that appeared with null already
    // failed inside the loop.
    reader.endObject()
    return PacksChannelData(
        address = address ?: throw Util.missingProperty("address", "address", reader),
        channelId = channelId ?: throw Util.missingProperty("channelId", "id", reader),
        image = image,
        nameEn = nameEn ?: throw Util.missingProperty("nameEn", "name_en", reader),
        nameRu = nameRu ?: throw Util.missingProperty("nameRu", "name_ru", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PacksChannelData?) {
    // A null value is rejected before any output, so no partial object is written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("address")
    stringAdapter.toJson(writer, value_.address)
    writer.name("id")
    stringAdapter.toJson(writer, value_.channelId)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("name_en")
    stringAdapter.toJson(writer, value_.nameEn)
    writer.name("name_ru")
    stringAdapter.toJson(writer, value_.nameRu)
    writer.endObject()
  }
}
