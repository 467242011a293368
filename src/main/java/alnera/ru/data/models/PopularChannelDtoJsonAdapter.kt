/*
 * Reads and writes PopularChannelDto as a JSON object with the keys our_id and index. fromJson
 * keeps each matched int in a nullable local, skips unknown keys and constructs the DTO after
 * endObject. A key with a null value throws unexpectedNull, and an absent key throws
 * missingProperty. toJson writes both keys in a fixed order.
 */
package alnera.ru.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PopularChannelDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PopularChannelDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("our_id", "index")

  /**
   * This single Int adapter is reused for both id and index.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PopularChannelDto").append(')') }

  public override fun fromJson(reader: JsonReader): PopularChannelDto {
    var id: Int? = null
    var index: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If our_id appears twice, the later value overwrites the earlier one.
        0 -> id = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "our_id", reader)
        1 -> index = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("index", "index", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PopularChannelDto(
        id = id ?: throw Util.missingProperty("id", "our_id", reader),
        index = index ?: throw Util.missingProperty("index", "index", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PopularChannelDto?) {
    // Null is refused; nullSafe() is needed to emit JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("our_id")
    intAdapter.toJson(writer, value_.id)
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.endObject()
  }
}
