/*
 * Reads and writes NextTitleDto JSON objects with Moshi, using one typed adapter per field kind,
 * each fetched from the given Moshi instance at construction. fromJson walks the object's keys
 * once and sends each value to its adapter by the key's index in the options list. After the
 * object closes, it checks that each required field (id, episodeNumber, title, streamUrl,
 * previewImageUrl, price, isLiked, content) was seen. The optional fields likesCount, subtitles,
 * subtitlesList and titres may be absent or null. toJson writes all twelve keys in a fixed order.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NextTitleDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<NextTitleDto>() {
  /**
   * The key order here is the index that selectName returns, so it must stay in step with the when
   * branches in fromJson. For example, "price" is index 5 and goes to branch 5, so inserting a key
   * earlier in the list would shift every later field into the wrong branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "episodeNumber", "title",
      "streamUrl", "previewImageUrl", "price", "isLiked", "likesCount", "subtitles",
      "subtitlesList", "titres", "content")

  /**
   * The same Int adapter is shared by id, episodeNumber and price. The trailing name argument only
   * labels errors.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isLiked")

  /**
   * The boxed Integer type is requested so that this adapter can carry a JSON null through as null
   * for likesCount.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "likesCount")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "subtitles")

  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "subtitlesList")

  private val titleItemDtoAdapter: JsonAdapter<TitleItemDto> =
      moshi.adapter(TitleItemDto::class.java, emptySet(), "content")

  /**
   * The capacity of 34 equals the label's length: 21 characters for "GeneratedJsonAdapter(", 12
   * for the type name, and 1 for ")".
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("NextTitleDto").append(')') }

  override fun fromJson(reader: JsonReader): NextTitleDto? {
    // Every local starts as null, so after the loop a null required field means its key never
    // appeared. If a key repeats, the last value wins.
    var id: Int? = null
    var episodeNumber: Int? = null
    var title: String? = null
    var streamUrl: String? = null
    var previewImageUrl: String? = null
    var price: Int? = null
    var isLiked: Boolean? = null
    var likesCount: Int? = null
    var subtitles: String? = null
    var subtitlesList: Map<String, String>? = null
    var titres: String? = null
    var content: TitleItemDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a key not in the list.
      when (reader.selectName(options)) {
        0 -> {
            id = intAdapter.fromJson(reader)
            // This branch catches an explicit JSON null for a required field. It raises
            // unexpectedNull, which is a different error from the missingProperty raised for an
            // absent key.
            if (id == null) {
                throw Util.unexpectedNull("id", "id", reader) }
        }
        1 -> {
            episodeNumber = intAdapter.fromJson(reader)
            if (episodeNumber == null) {
                throw Util.unexpectedNull("episodeNumber", "episodeNumber", reader) }
        }
        2 -> {
            title = stringAdapter.fromJson(reader)
            if (title == null) {
                throw Util.unexpectedNull("title", "title", reader) }
        }
        3 -> {
            streamUrl = stringAdapter.fromJson(reader)
            if (streamUrl == null) {
                throw Util.unexpectedNull("streamUrl", "streamUrl", reader) }
        }
        4 -> {
            previewImageUrl = stringAdapter.fromJson(reader)
            if (previewImageUrl == null) {
                throw Util.unexpectedNull("previewImageUrl", "previewImageUrl", reader) }
        }
        5 -> {
            price = intAdapter.fromJson(reader)
            if (price == null) {
                throw Util.unexpectedNull("price", "price", reader) }
        }
        6 -> {
            isLiked = booleanAdapter.fromJson(reader)
            if (isLiked == null) {
                throw Util.unexpectedNull("isLiked", "isLiked", reader) }
        }
        // For the optional fields, an explicit null and an absent key both end up as null, and no
        // check follows the loop.
        7 -> likesCount = nullableIntAdapter.fromJson(reader)
        8 -> subtitles = nullableStringAdapter.fromJson(reader)
        9 -> subtitlesList = nullableMapOfStringStringAdapter.fromJson(reader)
        10 -> titres = nullableStringAdapter.fromJson(reader)
        11 -> {
            content = titleItemDtoAdapter.fromJson(reader)
            if (content == null) {
                throw Util.unexpectedNull("content", "content", reader) }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed, so an unknown pair such as "rating": 5
          // is dropped without derailing the read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The required fields are checked in this order, so when both id and title are absent, the
    // error names id.
    if (id == null) {
      throw Util.missingProperty("id", "id", reader)
    }
    if (episodeNumber == null) {
      throw Util.missingProperty("episodeNumber", "episodeNumber", reader)
    }
    if (title == null) {
      throw Util.missingProperty("title", "title", reader)
    }
    if (streamUrl == null) {
      throw Util.missingProperty("streamUrl", "streamUrl", reader)
    }
    if (previewImageUrl == null) {
      throw Util.missingProperty("previewImageUrl", "previewImageUrl", reader)
    }
    if (price == null) {
      throw Util.missingProperty("price", "price", reader)
    }
    if (isLiked == null) {
      throw Util.missingProperty("isLiked", "isLiked", reader)
    }
    if (content == null) {
      throw Util.missingProperty("content", "content", reader)
    }
    // The arguments are passed by position. Reordering NextTitleDto's parameters of the same type,
    // such as title and streamUrl, would swap their values without a compile error.
    return NextTitleDto(
        id,
        episodeNumber,
        title,
        streamUrl,
        previewImageUrl,
        price,
        isLiked,
        likesCount,
        subtitles,
        subtitlesList,
        titres,
        content
    )
  }

  /**
   * A null value is rejected outright; the nullSafe wrapper exists to write nulls instead.
   */
  override fun toJson(writer: JsonWriter, value: NextTitleDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("episodeNumber")
    intAdapter.toJson(writer, value.episodeNumber)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("streamUrl")
    stringAdapter.toJson(writer, value.streamUrl)
    writer.name("previewImageUrl")
    stringAdapter.toJson(writer, value.previewImageUrl)
    writer.name("price")
    intAdapter.toJson(writer, value.price)
    writer.name("isLiked")
    booleanAdapter.toJson(writer, value.isLiked)
    // The optional fields are always named and handed to their nullable adapters, so a null value
    // reaches the writer as a JSON null.
    writer.name("likesCount")
    nullableIntAdapter.toJson(writer, value.likesCount)
    writer.name("subtitles")
    nullableStringAdapter.toJson(writer, value.subtitles)
    writer.name("subtitlesList")
    nullableMapOfStringStringAdapter.toJson(writer, value.subtitlesList)
    writer.name("titres")
    nullableStringAdapter.toJson(writer, value.titres)
    writer.name("content")
    titleItemDtoAdapter.toJson(writer, value.content)
    writer.endObject()
  }
}
