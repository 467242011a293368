/*
 * Converts between JSON objects and ActivePromoCodesParser for Moshi. fromJson makes one pass over
 * the object, storing each recognized key in a nullable local and skipping the rest, and builds
 * the instance only after endObject, so key order in the input does not matter. A JSON null value
 * throws unexpectedNull, while a key that never appears throws missingProperty. toJson writes all
 * three keys in a fixed order.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActivePromoCodesParserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ActivePromoCodesParser>() {
  /**
   * The positions in this list are the indices that selectName returns, so 0, 1 and 2 must stay in
   * step with the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "active_from",
      "active_to")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * One Long adapter serves both active_from and active_to; the last argument only labels error
   * messages.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "activeFrom")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ActivePromoCodesParser").append(')') }

  override fun fromJson(reader: JsonReader): ActivePromoCodesParser {
    var name: String? = null
    var activeFrom: Long? = null
    var activeTo: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns an index into options, or -1 for an unknown key. A repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> activeFrom = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activeFrom",
            "active_from", reader)
        2 -> activeTo = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activeTo",
            "active_to", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ActivePromoCodesParser(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        activeFrom = activeFrom ?: throw Util.missingProperty("activeFrom", "active_from", reader),
        activeTo = activeTo ?: throw Util.missingProperty("activeTo", "active_to", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ActivePromoCodesParser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("active_from")
    longAdapter.toJson(writer, value_.activeFrom)
    writer.name("active_to")
    longAdapter.toJson(writer, value_.activeTo)
    writer.endObject()
  }
}
