/*
 * Maps GenreDto to a JSON object with the keys "id" and "title" and back, through Moshi's int and
 * String adapters. fromJson fills nullable locals while it scans keys and builds GenreDto after
 * endObject, so the order of keys in the input does not matter.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GenreDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GenreDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun toString(): String {
    // 30 is the exact length: 21 prefix characters, 8 for GenreDto and 1 closing parenthesis.
    return buildString(30) {
      append("GeneratedJsonAdapter(").append("GenreDto").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): GenreDto {
    var id: Int? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Example: {"title":"Drama","id":7} reads to GenreDto(id = 7, title = "Drama"), because
      // branches match by name, not position.
      when (reader.selectName(options)) {
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent "id" or "title" throws here, after the whole object has been consumed.
    return GenreDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GenreDto?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
