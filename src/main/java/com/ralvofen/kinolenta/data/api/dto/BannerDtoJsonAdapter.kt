/*
 * Reads and writes BannerDto, a wrapper whose only key, data, is handed to the BannerDataDto
 * adapter obtained from Moshi. A missing data key and a null one both give data = null, and
 * unknown keys are skipped. toJson always writes data, as null when it is absent.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BannerDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BannerDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val nullableBannerDataDtoAdapter: JsonAdapter<BannerDataDto?> =
      moshi.adapter(BannerDataDto::class.java, emptySet(), "data")

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("BannerDto").append(')') }

  public override fun fromJson(reader: JsonReader): BannerDto {
    var data: BannerDataDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated data key overwrites the earlier value.
        0 -> data = nullableBannerDataDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BannerDto(
        data = data
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BannerDto?) {
    if (value_ == null) {
      // Callers with nullable values must wrap the adapter with nullSafe() rather than pass null
      // here.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    nullableBannerDataDtoAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
