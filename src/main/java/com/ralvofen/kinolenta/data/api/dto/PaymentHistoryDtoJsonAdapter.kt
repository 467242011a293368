/*
 * Reads and writes the outer payment-history JSON object with Moshi. fromJson walks the object's
 * keys and hands the "data" array and the "links" object to adapters taken from the Moshi instance
 * at construction. It builds PaymentHistoryDto only after the closing brace. Both keys are
 * required and neither may be JSON null, while unknown keys are skipped. toJson writes the two
 * fields back in a fixed order through the same nested adapters.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.data.api.dto.PaymentHistoryDto.PaymentDto
import com.ralvofen.kinolenta.data.api.dto.PaymentHistoryDto.PaymentLinksDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

 class PaymentHistoryDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentHistoryDto>() {

  /**
   * selectName returns a position in this list, so 0 means "data" and 1 means "links"; the when
   * branches below depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "links")

  private val listOfPaymentDtoAdapter: JsonAdapter<List<PaymentDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PaymentDto::class.java),
      emptySet(), "data")

  private val paymentLinksDtoAdapter: JsonAdapter<PaymentLinksDto> =
      moshi.adapter(PaymentLinksDto::class.java, emptySet(), "links")

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("PaymentHistoryDto").append(')')
  }

  /**
   * Locals stay null until their key is read; a repeated key overwrites the earlier value, and a
   * key never seen throws only after endObject.
   */
  override fun fromJson(reader: JsonReader): PaymentHistoryDto {
    var data_: List<PaymentDto>? = null
    var links: PaymentLinksDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data_ = listOfPaymentDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("data_", "data", reader)
        }
        1 -> {
          links = paymentLinksDtoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("links", "links", reader)
        }
        -1 -> {
          // An unrecognized key (selectName gives -1) has its name and value both consumed, so the
          // reader is left on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PaymentHistoryDto(
        data = data_ ?: throw Util.missingProperty("data_", "data", reader),
        links = links ?: throw Util.missingProperty("links", "links", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaymentHistoryDto?) {
    // A null value is rejected instead of being written as JSON null; callers that need nulls wrap
    // the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    listOfPaymentDtoAdapter.toJson(writer, value_.data)
    writer.name("links")
    paymentLinksDtoAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
