/*
 * Reads and writes the Channels type as a JSON object with a single numeric id, skipping any other
 * keys while reading.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChannelsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Channels>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Channels").append(')') }

  override fun fromJson(reader: JsonReader): Channels {
    var id: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for id throws unexpectedNull here. An object without id, such as {}, reaches
        // the check below and throws missingProperty instead.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Channels(
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  /**
   * Writing uses the same Long adapter, so reading {"id": 5} and writing it back gives an object
   * whose only key is id. Null values must go through nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: Channels?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
