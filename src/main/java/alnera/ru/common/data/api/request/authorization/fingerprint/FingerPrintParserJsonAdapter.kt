/*
 * Converts FingerPrintParser to and from JSON with Moshi. Reading walks the object once. It
 * matches each name against a prebuilt options table, hands the guid value to a String adapter and
 * skips unknown keys. Writing emits the one field.
 */
package alnera.ru.common.data.api.request.authorization.fingerprint

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class FingerPrintParserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FingerPrintParser>() {
  private val options: JsonReader.Options = JsonReader.Options.of("guid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "guid")

  public override fun fromJson(reader: JsonReader): FingerPrintParser {
    var guid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index in options, which is 0 for guid, or -1 for any other name.
      when (reader.selectName(options)) {
        // An explicit JSON null for guid fails at once with unexpectedNull.
        0 -> guid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guid", "guid",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A guid absent from the object fails here with missingProperty. If the key repeats, the last
    // value read wins.
    return FingerPrintParser(
        guid = guid ?: throw Util.missingProperty("guid", "guid", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: FingerPrintParser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("guid")
    stringAdapter.toJson(writer, value_.guid)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("FingerPrintParser").append(')')
  }
}
