/*
 * Converts EpisodesDto to and from JSON with Moshi, handing the episode list and the links object
 * to child adapters looked up once at construction. Reading puts each known key into a local,
 * skips unknown keys, and builds the DTO only after the closing brace, so both keys must be
 * present with non-null values.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EpisodesDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EpisodesDto>() {
  /**
   * Index order matters: selectName returns 0 for "data" and 1 for "links", which match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "links")

  private val listOfEpisodeItemDtoAdapter: JsonAdapter<List<EpisodeItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EpisodeItemDto::class.java),
      emptySet(), "data")

  private val paginationLinksDtoAdapter: JsonAdapter<PaginationLinksDto> =
      moshi.adapter(PaginationLinksDto::class.java, emptySet(), "links")

  override fun toString(): String {
    // Capacity 33 is the exact length: 21 for the prefix, 11 for EpisodesDto and 1 for the closing
    // parenthesis.
    return buildString(33) {
      append("GeneratedJsonAdapter(").append("EpisodesDto").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): EpisodesDto {
    var data_: List<EpisodeItemDto>? = null
    var links: PaginationLinksDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice in the object, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> data_ = listOfEpisodeItemDtoAdapter.fromJson(reader) ?: throw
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
    return EpisodesDto(
        data = data_ ?: throw Util.missingProperty("data_", "data", reader),
        links = links ?: throw Util.missingProperty("links", "links", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EpisodesDto?) {
    if (value_ == null) {
      throw NullPointerException(
          "value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfEpisodeItemDtoAdapter.toJson(writer, value_.data)
    writer.name("links")
    paginationLinksDtoAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
