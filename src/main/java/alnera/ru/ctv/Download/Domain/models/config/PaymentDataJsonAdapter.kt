/*
 * Converts PaymentData to and from a JSON object with two string keys using Moshi. Reading walks
 * the keys, maps payment_method and payment_method_url through option indexes into locals and
 * skips any other key. It builds the object once endObject has consumed the object. Both values
 * are required and non-null: a JSON null fails inside the loop, and an absent key fails at
 * construction. Writing always emits both keys in the same order.
 */
package alnera.ru.ctv.Download.Domain.models.config

import alnera.ru.domain.models.config.PaymentData

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentData>() {
  /**
   * Index 0 is payment_method and index 1 is payment_method_url, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("payment_method",
      "payment_method_url")

  /**
   * One adapter serves both fields, since both are non-null strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "paymentMethod")

  @Volatile
  private var constructorRef: Constructor<PaymentData>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PaymentData").append(')')
    }

  override fun fromJson(reader: JsonReader): PaymentData {
    reader.beginObject()
    var paymentMethod: String? = null
    var paymentMethodUrl: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> paymentMethod = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("paymentMethod",
            "payment_method", reader)
        1 -> paymentMethodUrl = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("paymentMethodUrl", "payment_method_url", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"payment_method":"card"} the loop ends with paymentMethodUrl still null, so
    // missingProperty throws for payment_method_url.
    return PaymentData(
        paymentMethod = paymentMethod ?:
            throw Util.missingProperty("paymentMethod", "payment_method", reader),
        paymentMethodUrl = paymentMethodUrl ?:
            throw Util.missingProperty("paymentMethodUrl", "payment_method_url", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaymentData?) {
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
