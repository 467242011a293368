/*
 * Reads and writes AuthMethodDto as a two-key JSON object with Moshi, reusing one String adapter
 * for both keys. fromJson accepts the keys in any order and skips unknown ones. It constructs the
 * DTO only after the whole object is consumed.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthMethodDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AuthMethodDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "image")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AuthMethodDto").append(')') }

  override fun fromJson(reader: JsonReader): AuthMethodDto {
      var code: String? = null
      var image: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
          // A JSON null for either key throws unexpectedNull straight away; a key that never
          // appears is caught after endObject by missingProperty, so both keys are mandatory.
          0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
              reader)

          1 -> image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image",
              reader)

          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      return AuthMethodDto(
          code = code ?: throw Util.missingProperty("code", "code", reader),
          image = image ?: throw Util.missingProperty("image", "image", reader)
      )
    }

  /**
   * Writes code and then image; passing a null value throws instead of writing JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: AuthMethodDto?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("code")
      stringAdapter.toJson(writer, value_.code)
      writer.name("image")
      stringAdapter.toJson(writer, value_.image)
      writer.endObject()
    }
}
