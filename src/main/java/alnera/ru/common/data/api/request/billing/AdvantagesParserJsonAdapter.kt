/*
 * Converts between JSON objects and AdvantagesParser for Moshi. fromJson reads the keys in any
 * order into nullable locals, skips unknown ones, and constructs the result only after the object
 * closes. A JSON null for any field throws unexpectedNull, and a field that never appears throws
 * missingProperty. toJson requires a non-null value and emits name, description and image_file in
 * that order.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdvantagesParserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AdvantagesParser>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "description",
      "image_file")

  /**
   * All three fields are non-null strings, so this single String adapter reads and writes each of
   * them.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AdvantagesParser").append(')') }

  override fun fromJson(reader: JsonReader): AdvantagesParser {
    var name: String? = null
    var description: String? = null
    var imageFile: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys are matched by name, not position. For example
      // {"image_file":"a","name":"b","description":"c"} still fills locals 2, 0 and 1 in turn, and
      // every field ends up set.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        2 -> imageFile = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageFile",
            "image_file", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AdvantagesParser(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        imageFile = imageFile ?: throw Util.missingProperty("imageFile", "image_file", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdvantagesParser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("image_file")
    stringAdapter.toJson(writer, value_.imageFile)
    writer.endObject()
  }
}
