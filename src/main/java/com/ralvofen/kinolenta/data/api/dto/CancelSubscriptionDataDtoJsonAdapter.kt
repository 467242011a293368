/*
 * Reads and writes CancelSubscriptionDataDto as a JSON object with one required string,
 * "subscriptionId". fromJson scans the names, keeps the last matching value and skips everything
 * else, then builds the DTO after endObject. toJson rejects a null value and writes the single
 * field.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CancelSubscriptionDataDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<CancelSubscriptionDataDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("subscriptionId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subscriptionId")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("CancelSubscriptionDataDto").append(')')
  }

  override fun fromJson(reader: JsonReader): CancelSubscriptionDataDto {
    var subscriptionId: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // An explicit JSON null for subscriptionId fails here at once rather than leaving the
        // field unset.
        0 -> subscriptionId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "subscriptionId", "subscriptionId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the key never appeared, the value is still null, so construction fails as a missing
    // property; {} fails here, while {"subscriptionId":"a"} succeeds.
    return CancelSubscriptionDataDto(
        subscriptionId = subscriptionId ?: throw Util.missingProperty("subscriptionId",
            "subscriptionId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CancelSubscriptionDataDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subscriptionId")
    this.stringAdapter.toJson(writer, value_.subscriptionId)
    writer.endObject()
  }
}
