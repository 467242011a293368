/*
 * Converts a banner target between JSON and BannerTargetDto with Moshi, reading and writing the
 * integer fields "type" and "id". Reading matches each name in the object against a fixed option
 * table and fills nullable locals. It builds the DTO once the object closes. Writing emits both
 * names in a fixed order.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BannerTargetDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BannerTargetDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "type")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("BannerTargetDto").append(')')
  }

  override fun fromJson(reader: JsonReader): BannerTargetDto {
    var type: Int? = null
    var id: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index into options, so 0 is "type", 1 is "id" and -1 is any other
      // name; for {"type":2,"x":1}, type becomes 2 and id stays null.
      when (reader.selectName(this.options)) {
        0 -> type = this.nullableIntAdapter.fromJson(reader)
        1 -> id = this.nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BannerTargetDto(
        type = type,
        id = id
    )
  }

  override fun toJson(writer: JsonWriter, value_: BannerTargetDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    this.nullableIntAdapter.toJson(writer, value_.type)
    writer.name("id")
    this.nullableIntAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
