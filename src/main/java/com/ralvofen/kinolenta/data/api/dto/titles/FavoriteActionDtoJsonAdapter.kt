/*
 * Reads and writes FavoriteActionDto as a JSON object with Moshi, using a String adapter for
 * "message" and a RemovedContentDataDto adapter for "data". Both fields are required: a JSON null
 * raises an unexpected-null error while reading, and an absent key raises a missing-property error
 * once the object ends.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FavoriteActionDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FavoriteActionDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  private val removedContentDataDtoAdapter: JsonAdapter<RemovedContentDataDto> =
      moshi.adapter(RemovedContentDataDto::class.java, emptySet(), "data")

  override fun toString(): String {
    // 39 is the exact length: 21 prefix characters, 17 for FavoriteActionDto and 1 closing
    // parenthesis.
    return buildString(39) {
      append("GeneratedJsonAdapter(").append("FavoriteActionDto").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): FavoriteActionDto {
    var message: String? = null
    var data_: RemovedContentDataDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        1 -> data_ = removedContentDataDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value after the name leaves the reader at the next key, so extra fields
          // in the response do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FavoriteActionDto(
        message = message ?: throw Util.missingProperty("message", "message", reader),
        data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FavoriteActionDto?) {
    // Null is rejected instead of being written as JSON null; callers that need null output must
    // use the nullSafe wrapper.
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("data")
    removedContentDataDtoAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
