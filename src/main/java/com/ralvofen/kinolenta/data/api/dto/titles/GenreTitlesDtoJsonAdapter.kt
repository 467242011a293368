/*
 * Parses and writes GenreTitlesDto with Moshi, handing the title list and the links object to
 * child adapters created once for each adapter instance. fromJson accepts keys in any order,
 * ignores unknown ones and requires both "data" and "links"; toJson always writes "data" before
 * "links".
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GenreTitlesDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GenreTitlesDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "links")

  /**
   * Types.newParameterizedType builds the List<TitleItemDto> type so that Moshi can find an
   * adapter for the element type.
   */
  private val listOfTitleItemDtoAdapter: JsonAdapter<List<TitleItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TitleItemDto::class.java),
      emptySet(), "data")

  private val paginationLinksDtoAdapter: JsonAdapter<PaginationLinksDto> =
      moshi.adapter(PaginationLinksDto::class.java, emptySet(), "links")

  override fun toString(): String {
    // 36 is the exact length: 21 prefix characters, 14 for GenreTitlesDto and 1 closing
    // parenthesis.
    return buildString(36) {
      append("GeneratedJsonAdapter(").append("GenreTitlesDto").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): GenreTitlesDto {
    var data_: List<TitleItemDto>? = null
    var links: PaginationLinksDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data_ = listOfTitleItemDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("data_", "data", reader)
        1 -> links = paginationLinksDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("links", "links", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A body such as {"data": []} gets here with links still null and throws a missing-property
    // error, while an empty list on its own is accepted.
    return GenreTitlesDto(
        data = data_ ?: throw Util.missingProperty("data_", "data", reader),
        links = links ?: throw Util.missingProperty("links", "links", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GenreTitlesDto?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfTitleItemDtoAdapter.toJson(writer, value_.data)
    writer.name("links")
    paginationLinksDtoAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
