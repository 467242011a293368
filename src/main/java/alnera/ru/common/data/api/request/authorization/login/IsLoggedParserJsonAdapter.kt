/*
 * Reads and writes IsLoggedParser as JSON through Moshi. fromJson scans the object once. It routes
 * each recognised name to a shared Boolean or String adapter and collects the values in nullable
 * locals. It builds the object only after endObject. toJson writes the three fields in a fixed
 * order.
 */
package alnera.ru.common.data.api.request.authorization.login

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class IsLoggedParserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IsLoggedParser>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "message", "isLogged")

  /**
   * One Boolean adapter serves both success and isLogged.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  public override fun fromJson(reader: JsonReader): IsLoggedParser {
    var success: Boolean? = null
    var message: String? = null
    var isLogged: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the order in options: 0 is success, 1 is message, 2 is isLogged, and -1 is
      // any other key, whose name and value are both skipped.
      when (reader.selectName(options)) {
        // A JSON null for any of the three fields throws unexpectedNull, naming both the property
        // and the JSON key.
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)
        2 -> isLogged = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isLogged",
            "isLogged", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field missing from the object throws missingProperty. For example,
    // {"success":true,"message":"ok"} reaches this point with isLogged still null and fails on
    // isLogged.
    return IsLoggedParser(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        isLogged = isLogged ?: throw Util.missingProperty("isLogged", "isLogged", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: IsLoggedParser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("isLogged")
    booleanAdapter.toJson(writer, value_.isLogged)
    writer.endObject()
  }

  public override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("IsLoggedParser").append(')')
  }
}
