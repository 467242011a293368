/*
 * Reads and writes one payment entry as a JSON object with three string fields: "pack", "amount"
 * and "created_at". fromJson collects each recognized key into a nullable local and skips any
 * other key together with its value. After endObject it builds PaymentDto, throwing if a key was
 * absent. A key that is present with JSON null fails immediately. toJson writes the three fields
 * in the same order and maps createdAt back to "created_at".
 */
package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.data.api.dto.PaymentHistoryDto.PaymentDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

 class PaymentHistoryDto_PaymentDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentDto>() {

  /**
   * selectName returns the position in this list, so 2 is "created_at"; the when branches rely on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pack", "amount", "created_at")

  /**
   * One String adapter serves all three fields; "pack" only names the field Moshi reports in its
   * errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "pack")

  override fun toString(): String = buildString(50) {
    append("GeneratedJsonAdapter(").append("PaymentHistoryDto.PaymentDto").append(')')
  }

  override fun fromJson(reader: JsonReader): PaymentDto {
    var pack: String? = null
    var amount: String? = null
    var createdAt: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          pack = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pack", "pack", reader)
        }
        1 -> {
          amount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount", "amount", reader)
        }
        2 -> {
          createdAt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createdAt",
              "created_at", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PaymentDto(
        pack = pack ?: throw Util.missingProperty("pack", "pack", reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        createdAt = createdAt ?: throw Util.missingProperty("createdAt", "created_at", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaymentDto?) {
    // Null is refused here; wrapping with nullSafe() is the way to write a JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pack")
    stringAdapter.toJson(writer, value_.pack)
    writer.name("amount")
    stringAdapter.toJson(writer, value_.amount)
    writer.name("created_at")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.endObject()
  }
}
