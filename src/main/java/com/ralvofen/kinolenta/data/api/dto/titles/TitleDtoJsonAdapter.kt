/*
 * Converts between TitleDto values and JSON objects with a "data" key and a "links" key. It hands
 * the list of title items and the pagination links to two adapters taken from the supplied Moshi
 * at construction. fromJson accepts the keys in any order, skips unknown ones, and requires both
 * keys to be present and non-null. toJson always writes "data" first, then "links".
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TitleDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TitleDto>() {
  /**
   * selectName returns the index in this list: 0 for "data", 1 for "links", and -1 for any other
   * name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "links")

  private val listOfTitleItemDtoAdapter: JsonAdapter<List<TitleItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TitleItemDto::class.java),
      emptySet(), "data")

  private val paginationLinksDtoAdapter: JsonAdapter<PaginationLinksDto> =
      moshi.adapter(PaginationLinksDto::class.java, emptySet(), "links")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("TitleDto").append(')')
  }

  override fun fromJson(reader: JsonReader): TitleDto {
    var data_: List<TitleItemDto>? = null
    var links: PaginationLinksDto? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for "data" fails here at once, with the reader's path, instead
          // of counting as absent.
          data_ = listOfTitleItemDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("data_", "data", reader)
        }
        1 -> {
          links = paginationLinksDtoAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("links", "links", reader)
        }
        -1 -> {
          // Both the unknown key and its whole value are discarded, so an extra nested object such
          // as "meta" does not break parsing.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after the whole object is read, so a missing key fails even when
    // the other key parsed fine.
    return TitleDto(
        data_ ?: throw Util.missingProperty("data_", "data", reader),
        links ?: throw Util.missingProperty("links", "links", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: TitleDto?) {
    // Null values are rejected; callers needing null output must wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfTitleItemDtoAdapter.toJson(writer, value_.data)
    writer.name("links")
    paginationLinksDtoAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
