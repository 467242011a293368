/*
 * Converts MuteMoreData to and from a JSON object with the keys mute_status, days and repeat.
 * Reading loops over the object's names and stores each matched value in a nullable local. It
 * builds the result only after endObject, so all three keys must be present and non-null. Unknown
 * keys are skipped, and if a key repeats, the last value wins. Writing emits the three keys in a
 * fixed order.
 */
package alnera.ru.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MuteMoreDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MuteMoreData>() {
  /**
   * The position of each name here is the number that selectName returns, so the order must match
   * the 0, 1 and 2 branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("mute_status", "days", "repeat")

  /**
   * One Int adapter serves both muteStatus and days.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "muteStatus")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "repeat")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MuteMoreData").append(')') }

  public override fun fromJson(reader: JsonReader): MuteMoreData {
    var muteStatus: Int? = null
    var days: Int? = null
    var repeat: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> muteStatus = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("muteStatus", "mute_status", reader)
        1 -> days = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("days", "days", reader)
        2 -> repeat = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("repeat", "repeat", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, which throws missingProperty rather than
    // building a partial object.
    return MuteMoreData(
        muteStatus = muteStatus ?: throw Util.missingProperty("muteStatus", "mute_status", reader),
        days = days ?: throw Util.missingProperty("days", "days", reader),
        repeat = repeat ?: throw Util.missingProperty("repeat", "repeat", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MuteMoreData?) {
    if (value_ == null) {
      // A null top-level value is rejected here; a caller wraps the adapter with nullSafe() to
      // write JSON null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mute_status")
    intAdapter.toJson(writer, value_.muteStatus)
    writer.name("days")
    intAdapter.toJson(writer, value_.days)
    writer.name("repeat")
    booleanAdapter.toJson(writer, value_.repeat)
    writer.endObject()
  }
}
