/*
 * Reads and writes UpdateLanguageDto as a JSON object with one required string key, message.
 * Unknown keys are skipped, and a null or missing message throws.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateLanguageDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UpdateLanguageDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * 39 = 21 for the prefix + 17 for "UpdateLanguageDto" + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("UpdateLanguageDto").append(')') }

  override fun fromJson(reader: JsonReader): UpdateLanguageDto {
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // If message appears more than once, the last value is kept.
        0 -> message = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("message", "message", reader)
        else -> { }
      }
    }
    reader.endObject()
    // The message check runs only after endObject, so the whole object is consumed before a
    // missing message is reported.
    return UpdateLanguageDto(
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  /**
   * A null value throws instead of writing JSON null; wrap the adapter with nullSafe() to get
   * nullable output.
   */
  override fun toJson(writer: JsonWriter, value_: UpdateLanguageDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
