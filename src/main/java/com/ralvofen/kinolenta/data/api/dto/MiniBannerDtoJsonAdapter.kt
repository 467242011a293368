/*
 * Reads and writes the outer MiniBannerDto object, whose only known key is banner. The banner
 * value is handed to the adapter Moshi supplies for MiniBannerDataDto, so the inner object's rules
 * apply to it. A missing banner key leaves banner null, other keys are skipped, and toJson always
 * writes the banner key.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MiniBannerDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MiniBannerDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("banner")

  private val nullableMiniBannerDataDtoAdapter: JsonAdapter<MiniBannerDataDto?> =
      moshi.adapter(MiniBannerDataDto::class.java, emptySet(), "banner")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("MiniBannerDto").append(')') }

  override fun fromJson(reader: JsonReader): MiniBannerDto {
    var banner: MiniBannerDataDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> banner = nullableMiniBannerDataDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MiniBannerDto(
        banner = banner
    )
  }

  override fun toJson(writer: JsonWriter, value: MiniBannerDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("banner")
    nullableMiniBannerDataDtoAdapter.toJson(writer, value.banner)
    writer.endObject()
  }
}
