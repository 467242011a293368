/*
 * Reads and writes EpisodeItemDto as a flat JSON object of twelve keys. Each value type gets one
 * adapter, obtained once from the supplied Moshi and shared by every field of that type. fromJson
 * collects values into nullable locals while it scans keys in any order, then builds the DTO and
 * throws for required fields. Which fields are required is set by the null checks in each branch.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class EpisodeItemDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<EpisodeItemDto>() {
  /**
   * The position of each name is the index selectName returns and the when branch it reaches; for
   * example, "price" is 5. The two lists must stay aligned.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "episodeNumber", "title",
      "streamUrl", "previewImageUrl", "price", "isLiked", "likesCount", "subtitles",
      "subtitlesList", "titres", "isSubscriptionOnly")

  /**
   * This adapter is shared by id, episodeNumber and price. It uses the primitive int type, and
   * every caller rejects a null result.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * This has the same String type as stringAdapter; the difference is that its results are stored
   * without a null check.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "previewImageUrl")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isLiked")

  /**
   * The boxed Integer type lets a JSON null come back as a Kotlin null for likesCount.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "likesCount")

  /**
   * The map type is built with Types because Map<String, String> loses its type arguments at
   * runtime.
   */
  private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      String::class.java), emptySet(), "subtitlesList")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isSubscriptionOnly")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("EpisodeItemDto").append(')') }

  public override fun fromJson(reader: JsonReader): EpisodeItemDto {
    // Every local starts as null, so after the loop a null means either that the key never
    // appeared or that an optional field was explicitly null.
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
    var isSubscriptionOnly: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"id": null} throws here as an unexpected null, while an object with no
        // "id" key reaches the end and throws as a missing property.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        1 -> episodeNumber = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("episodeNumber", "episodeNumber", reader)

        2 -> title = nullableStringAdapter.fromJson(reader)

        3 -> streamUrl = nullableStringAdapter.fromJson(reader)

        4 -> previewImageUrl = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("previewImageUrl", "previewImageUrl", reader)

        5 -> price = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
            reader)

        6 -> isLiked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLiked",
            "isLiked", reader)

        7 -> likesCount = nullableIntAdapter.fromJson(reader)

        8 -> subtitles = nullableStringAdapter.fromJson(reader)

        9 -> subtitlesList = nullableMapOfStringStringAdapter.fromJson(reader)

        10 -> titres = nullableStringAdapter.fromJson(reader)

        11 -> isSubscriptionOnly = nullableBooleanAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader at the next key, however
          // deeply the unknown value is nested.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Trace: {"id":5,"episodeNumber":2,"previewImageUrl":"p","price":0,"isLiked":true} yields a
    // DTO with every nullable field null. Dropping "price" makes this step throw a
    // missing-property error.
    return EpisodeItemDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        episodeNumber = episodeNumber ?: throw Util.missingProperty("episodeNumber", "episodeNumber",
            reader),
        title = title,
        streamUrl = streamUrl,
        previewImageUrl = previewImageUrl ?: throw Util.missingProperty("previewImageUrl",
            "previewImageUrl", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader),
        isLiked = isLiked ?: throw Util.missingProperty("isLiked", "isLiked", reader),
        likesCount = likesCount,
        subtitles = subtitles,
        subtitlesList = subtitlesList,
        titres = titres,
        isSubscriptionOnly = isSubscriptionOnly
    )
  }

  public override fun toJson(writer: JsonWriter, value_: EpisodeItemDto?) {
    // Null values are rejected here; callers that need them must wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("episodeNumber")
    intAdapter.toJson(writer, value_.episodeNumber)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    // The name is written even for nullable fields. Whether a null value keeps its key in the
    // output depends on the writer's serializeNulls setting.
    writer.name("streamUrl")
    nullableStringAdapter.toJson(writer, value_.streamUrl)
    writer.name("previewImageUrl")
    stringAdapter.toJson(writer, value_.previewImageUrl)
    writer.name("price")
    intAdapter.toJson(writer, value_.price)
    writer.name("isLiked")
    booleanAdapter.toJson(writer, value_.isLiked)
    writer.name("likesCount")
    nullableIntAdapter.toJson(writer, value_.likesCount)
    writer.name("subtitles")
    nullableStringAdapter.toJson(writer, value_.subtitles)
    writer.name("subtitlesList")
    nullableMapOfStringStringAdapter.toJson(writer, value_.subtitlesList)
    writer.name("titres")
    nullableStringAdapter.toJson(writer, value_.titres)
    writer.name("isSubscriptionOnly")
    nullableBooleanAdapter.toJson(writer, value_.isSubscriptionOnly)
    writer.endObject()
  }
}
