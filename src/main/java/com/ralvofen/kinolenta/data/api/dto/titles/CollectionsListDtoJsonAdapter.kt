/*
 * Converts between CollectionsListDto and a JSON object holding a "data" array and a "links"
 * object, handing each part to an adapter taken from the Moshi instance given to the constructor.
 * fromJson accepts the two keys in any order and skips keys it does not know. It fails unless both
 * keys appear with non-null values. toJson always writes data, then links.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class CollectionsListDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CollectionsListDto>() {
  /**
   * The position of each name is the index selectName returns, so 0 means data and 1 means links;
   * reordering the names requires changing the when branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "links")

  /**
   * The element type is built with Types because List<CollectionDto> loses its type argument at
   * runtime.
   */
  private val listOfCollectionDtoAdapter: JsonAdapter<List<CollectionDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CollectionDto::class.java),
      emptySet(), "data")

  private val paginationLinksDtoAdapter: JsonAdapter<PaginationLinksDto> =
      moshi.adapter(PaginationLinksDto::class.java, emptySet(), "links")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CollectionsListDto").append(')') }

  public override fun fromJson(reader: JsonReader): CollectionsListDto {
    var data_: List<CollectionDto>? = null
    var links: PaginationLinksDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> data_ = listOfCollectionDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
            "data", reader)

        1 -> links = paginationLinksDtoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links",
            "links", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and is reported here as missing, whereas an
    // explicit JSON null already failed inside the loop as unexpected.
    return CollectionsListDto(
        data = data_ ?: throw Util.missingProperty("data_", "data", reader),
        links = links ?: throw Util.missingProperty("links", "links", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CollectionsListDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfCollectionDtoAdapter.toJson(writer, value_.data)
    writer.name("links")
    paginationLinksDtoAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
