/*
 * Reads and writes LanguageDto as a JSON object with the string fields code and name. fromJson
 * matches each name against options to pick a branch, skips unknown names along with their values,
 * and builds the DTO only after endObject; toJson writes code, then name. A JSON null for either
 * field throws unexpectedNull at once, while an absent field throws missingProperty after the
 * whole object is consumed.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LanguageDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LanguageDto>() {
  /**
   * Index order matters: selectName returns 0 for code and 1 for name, and the when in fromJson
   * relies on those numbers.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LanguageDto").append(')') }

  override fun fromJson(reader: JsonReader): LanguageDto {
    var code: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LanguageDto(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LanguageDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
