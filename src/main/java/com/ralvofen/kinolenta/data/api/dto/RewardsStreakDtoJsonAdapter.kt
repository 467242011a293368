/*
 * Reads and writes a RewardsStreakDto as a JSON object with one streak_days array. Each array
 * element is handled by the adapter Moshi supplies for a List of StreakDayDto. fromJson holds the
 * field while it scans the keys and builds the object only after the whole object has been read.
 * toJson writes the same key back.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class RewardsStreakDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RewardsStreakDto>() {
  /**
   * selectName returns 0 for streak_days and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("streak_days")

  private val listOfStreakDayDtoAdapter: JsonAdapter<List<StreakDayDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, StreakDayDto::class.java),
      emptySet(), "streakDays")

  /**
   * The capacity of 38 is exactly 21 characters of prefix, plus 16 for the type name, plus the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("RewardsStreakDto").append(')')
    }

  override fun fromJson(reader: JsonReader): RewardsStreakDto {
    var streakDays: List<StreakDayDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> streakDays = listOfStreakDayDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("streakDays", "streak_days", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RewardsStreakDto(
        streakDays = streakDays ?: throw Util.missingProperty("streakDays", "streak_days",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RewardsStreakDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("streak_days")
    listOfStreakDayDtoAdapter.toJson(writer, value_.streakDays)
    writer.endObject()
  }
}
