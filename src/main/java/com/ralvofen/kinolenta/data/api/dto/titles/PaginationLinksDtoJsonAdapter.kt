/*
 * Reads and writes PaginationLinksDto JSON with a single nullable String adapter shared by all
 * four fields. fromJson matches each key by its index in options and skips unknown keys. No field
 * is required, so an empty object {} yields a DTO with all four links null. toJson always writes
 * all four keys in the order first, last, prev, next.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PaginationLinksDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PaginationLinksDto>() {
  /**
   * The indices 0 to 3 here must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("first", "last", "prev", "next")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "first")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PaginationLinksDto").append(')') }

  /**
   * The return type is non-nullable. No missing-field checks follow the loop, because every field
   * may stay null.
   */
  override fun fromJson(reader: JsonReader): PaginationLinksDto {
    var first: String? = null
    var last: String? = null
    var prev: String? = null
    var next: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> first = nullableStringAdapter.fromJson(reader)
        1 -> last = nullableStringAdapter.fromJson(reader)
        2 -> prev = nullableStringAdapter.fromJson(reader)
        3 -> next = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unknown key and its value are both consumed, so extra fields in the payload are
          // ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PaginationLinksDto(
        first = first,
        last = last,
        prev = prev,
        next = next
    )
  }

  /**
   * A null DTO throws. Null links inside a DTO are still written under their key.
   */
  override fun toJson(writer: JsonWriter, value: PaginationLinksDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("first")
    nullableStringAdapter.toJson(writer, value.first)
    writer.name("last")
    nullableStringAdapter.toJson(writer, value.last)
    writer.name("prev")
    nullableStringAdapter.toJson(writer, value.prev)
    writer.name("next")
    nullableStringAdapter.toJson(writer, value.next)
    writer.endObject()
  }
}
