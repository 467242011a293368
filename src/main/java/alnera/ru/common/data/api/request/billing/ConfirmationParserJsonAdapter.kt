/*
 * Converts ConfirmationParser to and from JSON for Moshi. fromJson collects the three keys into
 * locals in one pass and skips unknown keys. Only order_id is required, so a body like
 * {"order_id":"7"} yields an instance with both confirmation fields null. toJson writes the three
 * keys in a fixed order.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ConfirmationParserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConfirmationParser>() {
  private val options: JsonReader.Options = JsonReader.Options.of("confirmation_token",
      "confirmation_data", "order_id")

  /**
   * The nullable adapter lets confirmation_token and confirmation_data accept a JSON null without
   * throwing; both fields share this adapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "confirmationToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "orderId")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ConfirmationParser").append(')') }

  override fun fromJson(reader: JsonReader): ConfirmationParser {
    var confirmationToken: String? = null
    var confirmationData: String? = null
    var orderId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null and an absent key have the same result: the local is null.
        0 -> confirmationToken = nullableStringAdapter.fromJson(reader)
        1 -> confirmationData = nullableStringAdapter.fromJson(reader)
        2 -> orderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderId",
            "order_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ConfirmationParser(
        confirmationToken = confirmationToken,
        confirmationData = confirmationData,
        orderId = orderId ?: throw Util.missingProperty("orderId", "order_id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ConfirmationParser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("confirmation_token")
    // The name is always written first. Whether a null value and its name reach the output depends
    // on the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.confirmationToken)
    writer.name("confirmation_data")
    nullableStringAdapter.toJson(writer, value_.confirmationData)
    writer.name("order_id")
    stringAdapter.toJson(writer, value_.orderId)
    writer.endObject()
  }
}
