/*
 * Reads and writes StreakDayDto as a JSON object with two integer keys and two boolean keys. The
 * options table maps each key to an index in the order it is declared. One shared adapter per
 * primitive type handles both fields of that type. fromJson accepts keys in any order, skips
 * unknown ones and checks that each key is present only after endObject. toJson writes all four
 * keys in a fixed order.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StreakDayDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StreakDayDto>() {
  /**
   * selectName returns 0 for day_number through 3 for is_today, which matches the when branches
   * below. If these names are reordered, those branches must be renumbered.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("day_number", "reward",
      "is_claimed", "is_today")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "dayNumber")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isClaimed")

  /**
   * The capacity of 34 is 21 characters of prefix, plus 12 for StreakDayDto, plus the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("StreakDayDto").append(')')
    }

  override fun fromJson(reader: JsonReader): StreakDayDto {
    var dayNumber: Int? = null
    var reward: Int? = null
    var isClaimed: Boolean? = null
    var isToday: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> dayNumber = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("dayNumber", "day_number", reader)
        1 -> reward = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reward", "reward",
            reader)
        2 -> isClaimed = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isClaimed", "is_claimed", reader)
        3 -> isToday = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isToday",
            "is_today", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field that is still null here never appeared in the object. For example, a day object
    // without is_today fails with a missing-property error that names both the property and the
    // JSON key.
    return StreakDayDto(
        dayNumber = dayNumber ?: throw Util.missingProperty("dayNumber", "day_number", reader),
        reward = reward ?: throw Util.missingProperty("reward", "reward", reader),
        isClaimed = isClaimed ?: throw Util.missingProperty("isClaimed", "is_claimed", reader),
        isToday = isToday ?: throw Util.missingProperty("isToday", "is_today", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: StreakDayDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("day_number")
    intAdapter.toJson(writer, value_.dayNumber)
    writer.name("reward")
    intAdapter.toJson(writer, value_.reward)
    writer.name("is_claimed")
    booleanAdapter.toJson(writer, value_.isClaimed)
    writer.name("is_today")
    booleanAdapter.toJson(writer, value_.isToday)
    writer.endObject()
  }
}
