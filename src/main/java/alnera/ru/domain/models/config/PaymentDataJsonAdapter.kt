/*
 * Converts PaymentData to and from a JSON object with the string keys payment_method and
 * payment_method_url. Keys are read by name in any order, and unknown keys are skipped. fromJson
 * keeps each value in a nullable local while it walks the object and builds the result only after
 * the object is closed, so a missing key fails at the end while an explicit null fails at once.
 * toJson writes both keys in that fixed order.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @suppress
 *
 * [JsonAdapter] for [PaymentData].
 *
 **/
public class PaymentDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentData>() {
  /**
   * selectName returns the position of a matched key in this list, 0 or 1, and returns -1 for any
   * other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("payment_method",
      "payment_method_url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "paymentMethod")

  @Volatile
  private var constructorRef: Constructor<PaymentData>? = null

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PaymentData").append(')') }

  public override fun fromJson(reader: JsonReader): PaymentData {
    var paymentMethod: String? = null
    var paymentMethodUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one, so the last one wins.
      when (reader.selectName(options)) {
        0 -> paymentMethod = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentMethod",
            "payment_method", reader)
        1 -> paymentMethodUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentMethodUrl",
            "payment_method_url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"payment_method":"card","x":1} sets only paymentMethod and skips x, then throws
    // missingProperty for payment_method_url.
    return PaymentData(
        paymentMethod = paymentMethod ?: throw Util.missingProperty("paymentMethod", "payment_method",
            reader),
        paymentMethodUrl = paymentMethodUrl ?: throw Util.missingProperty("paymentMethodUrl",
            "payment_method_url", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PaymentData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payment_method")
    stringAdapter.toJson(writer, value_.paymentMethod)
    writer.name("payment_method_url")
    stringAdapter.toJson(writer, value_.paymentMethodUrl)
    writer.endObject()
  }
}
