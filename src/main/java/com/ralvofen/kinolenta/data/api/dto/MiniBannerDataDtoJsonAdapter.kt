/*
 * Reads and writes MiniBannerDataDto, mapping six JSON names onto six nullable fields. fromJson
 * starts every field at null and fills it only when its name appears, so a missing key and a JSON
 * null give the same result and nothing throws for absence; unknown names are skipped. If a key
 * repeats, its last value wins. toJson writes all six names every time, emitting null for empty
 * fields.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MiniBannerDataDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MiniBannerDataDto>() {
  /**
   * Positions 0 to 5 here match the when branches in fromJson; adding a field means adding its
   * name at the next index and a matching branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "reward", "title",
      "subtitle", "gradient", "imageUrl")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * javaObjectType requests the boxed Integer type, so reward is held as Int? and can stay null
   * rather than needing a primitive value.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "reward")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("MiniBannerDataDto").append(')') }

  override fun fromJson(reader: JsonReader): MiniBannerDataDto {
    var type: String? = null
    var reward: Int? = null
    var title: String? = null
    var subtitle: String? = null
    var gradient: String? = null
    var imageUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = nullableStringAdapter.fromJson(reader)
        1 -> reward = nullableIntAdapter.fromJson(reader)
        2 -> title = nullableStringAdapter.fromJson(reader)
        3 -> subtitle = nullableStringAdapter.fromJson(reader)
        4 -> gradient = nullableStringAdapter.fromJson(reader)
        5 -> imageUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MiniBannerDataDto(
        type = type,
        reward = reward,
        title = title,
        subtitle = subtitle,
        gradient = gradient,
        imageUrl = imageUrl
    )
  }

  override fun toJson(writer: JsonWriter, value: MiniBannerDataDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("reward")
    nullableIntAdapter.toJson(writer, value.reward)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value.subtitle)
    writer.name("gradient")
    nullableStringAdapter.toJson(writer, value.gradient)
    writer.name("imageUrl")
    nullableStringAdapter.toJson(writer, value.imageUrl)
    writer.endObject()
  }
}
