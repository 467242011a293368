/*
 * Maps CoinBalanceDto to and from a JSON object holding the integer "balance". Parsing reads it
 * into a nullable local so that a missing key can be detected after the object closes, then builds
 * the DTO. Serialization refuses a null value and writes the one field.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CoinBalanceDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CoinBalanceDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("balance")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "balance")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CoinBalanceDto").append(')')
  }

  override fun fromJson(reader: JsonReader): CoinBalanceDto {
    var balance: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A null result from the int adapter is turned into an unexpected-null error naming
        // "balance".
        0 -> balance = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance",
            "balance", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // {} ends with balance still null and throws a missing-property error, while {"balance":0}
    // yields a balance of 0.
    return CoinBalanceDto(
        balance = balance ?: throw Util.missingProperty("balance", "balance", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CoinBalanceDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("balance")
    this.intAdapter.toJson(writer, value_.balance)
    writer.endObject()
  }
}
