/*
 * Converts CancelSubscriptionDto to and from JSON and hands the nested "data" object to the
 * adapter Moshi supplies for CancelSubscriptionDataDto, so that adapter's own checks run on the
 * inner object. Both "message" and "data" are required. Reading fails on an explicit null or when
 * either key is absent, and writing emits message then data.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CancelSubscriptionDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CancelSubscriptionDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  /**
   * Obtained from the Moshi instance at construction, so that instance must be able to resolve the
   * nested type.
   */
  private val cancelSubscriptionDataDtoAdapter: JsonAdapter<CancelSubscriptionDataDto> =
      moshi.adapter(CancelSubscriptionDataDto::class.java, emptySet(), "data")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("CancelSubscriptionDto").append(')')
  }

  override fun fromJson(reader: JsonReader): CancelSubscriptionDto {
    var message: String? = null
    var data: CancelSubscriptionDataDto? = null

    reader.beginObject()
    // Keys may arrive in any order, and a repeated key overwrites the earlier value.
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> message = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        1 -> data = this.cancelSubscriptionDataDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"message":"ok"} the loop ends with data still null, so construction throws a
    // missing-property error for "data".
    return CancelSubscriptionDto(
        message = message ?: throw Util.missingProperty("message", "message", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CancelSubscriptionDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    this.stringAdapter.toJson(writer, value_.message)
    writer.name("data")
    this.cancelSubscriptionDataDtoAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
