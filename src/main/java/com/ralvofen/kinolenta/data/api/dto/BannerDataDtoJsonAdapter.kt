/*
 * Reads and writes BannerDataDto as a JSON object with eight optional keys, each sent through a
 * nullable adapter for Int, String or BannerTargetDto. fromJson starts every field at null, sets
 * each one as its key appears and skips unknown names. An absent key and an explicit-null key
 * therefore give the same result. toJson writes all eight keys, nulls included.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BannerDataDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BannerDataDto>() {
  /**
   * The order of these names fixes the indices matched in fromJson, from 0 for id to 7 for
   * additionalText. Reordering them without changing the when branches would mix up the fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "subtitle",
      "reward", "imageUrlString", "target", "buttonText", "additionalText")

  /**
   * Int::class.javaObjectType requests the boxed Integer, so null can be read and written.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * One String adapter is shared by all six string fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableBannerTargetDtoAdapter: JsonAdapter<BannerTargetDto?> =
      moshi.adapter(BannerTargetDto::class.java, emptySet(), "target")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BannerDataDto").append(')') }

  public override fun fromJson(reader: JsonReader): BannerDataDto {
    var id: Int? = null
    var title: String? = null
    var subtitle: String? = null
    var reward: String? = null
    var imageUrl: String? = null
    var target: BannerTargetDto? = null
    var buttonText: String? = null
    var additionalText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> title = nullableStringAdapter.fromJson(reader)
        2 -> subtitle = nullableStringAdapter.fromJson(reader)
        3 -> reward = nullableStringAdapter.fromJson(reader)
        // The JSON key for this field is imageUrlString, not imageUrl.
        4 -> imageUrl = nullableStringAdapter.fromJson(reader)
        5 -> target = nullableBannerTargetDtoAdapter.fromJson(reader)
        6 -> buttonText = nullableStringAdapter.fromJson(reader)
        7 -> additionalText = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the unknown value, including any nested object or array, so the
          // loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BannerDataDto(
        id = id,
        title = title,
        subtitle = subtitle,
        reward = reward,
        imageUrl = imageUrl,
        target = target,
        buttonText = buttonText,
        additionalText = additionalText
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BannerDataDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableIntAdapter.toJson(writer, value_.id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.name("reward")
    nullableStringAdapter.toJson(writer, value_.reward)
    writer.name("imageUrlString")
    // It is written back under imageUrlString so that fromJson can read its own output.
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.name("target")
    nullableBannerTargetDtoAdapter.toJson(writer, value_.target)
    writer.name("buttonText")
    nullableStringAdapter.toJson(writer, value_.buttonText)
    writer.name("additionalText")
    nullableStringAdapter.toJson(writer, value_.additionalText)
    writer.endObject()
  }
}
