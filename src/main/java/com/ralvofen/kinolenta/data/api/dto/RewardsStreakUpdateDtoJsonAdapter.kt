/*
 * Parses and writes RewardsStreakUpdateDto as a JSON object with integer reward and balance keys,
 * and one Int adapter serves both. fromJson loops over the keys, keeps the last value seen for
 * each, and skips unknown keys. Only after endObject does it check that both keys were present.
 * toJson needs a non-null value.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RewardsStreakUpdateDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RewardsStreakUpdateDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("reward", "balance")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "reward")

  /**
   * The capacity of 44 is 21 characters of prefix, plus 22 for the type name, plus one closing
   * parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("RewardsStreakUpdateDto").append(')')
    }

  override fun fromJson(reader: JsonReader): RewardsStreakUpdateDto {
    var reward: Int? = null
    var balance: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws at once instead of leaving the field unset. It is reported as an
        // unexpected null, not as a missing property.
        0 -> reward = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reward", "reward",
            reader)
        1 -> balance = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("balance",
            "balance", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RewardsStreakUpdateDto(
        reward = reward ?: throw Util.missingProperty("reward", "reward", reader),
        balance = balance ?: throw Util.missingProperty("balance", "balance", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RewardsStreakUpdateDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("reward")
    intAdapter.toJson(writer, value_.reward)
    writer.name("balance")
    intAdapter.toJson(writer, value_.balance)
    writer.endObject()
  }
}
