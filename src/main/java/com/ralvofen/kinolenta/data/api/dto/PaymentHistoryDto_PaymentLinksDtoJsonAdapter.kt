/*
 * Reads and writes the pagination links object. "first" and "last" are required non-null strings,
 * while "prev" and "next" may be absent or JSON null. fromJson records in mask0 which optional
 * keys it saw. When both appear, it calls the data class constructor directly. Otherwise it uses
 * Kotlin's synthetic defaults constructor through reflection, so absent properties take their
 * declared defaults. That constructor is looked up once and cached in constructorRef. toJson
 * writes all four keys in order.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.data.api.dto.PaymentHistoryDto.PaymentLinksDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

 class PaymentHistoryDto_PaymentLinksDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentLinksDto>() {

  private val options: JsonReader.Options = JsonReader.Options.of("first", "last", "prev", "next")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "first")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "prev")

  @Volatile
  private var constructorRef: Constructor<PaymentLinksDto>? = null

  override fun toString(): String = buildString(55) {
    append("GeneratedJsonAdapter(").append("PaymentHistoryDto.PaymentLinksDto").append(')')
  }

  override fun fromJson(reader: JsonReader): PaymentLinksDto {
    var first: String? = null
    var last: String? = null
    var prev: String? = null
    var next: String? = null
    // Every bit starts set, and a cleared bit means the parameter was supplied. Bit 2 (0x4) tracks
    // prev and bit 3 (0x8) tracks next, matching their positions in the constructor.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          first = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("first", "first",
              reader)
        }
        1 -> {
          last = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("last", "last",
              reader)
        }
        2 -> {
          // Unlike first and last, a JSON null here is accepted and still clears the bit, so an
          // explicit null counts as supplied.
          prev = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          next = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff3 is -1 with bits 2 and 3 cleared, meaning both prev and next were read. JSON with
    // only "next" leaves 0xfffffff7 and takes the reflective path below.
    if (mask0 == 0xfffffff3.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return PaymentLinksDto(
          first = first ?: throw Util.missingProperty("first", "first", reader),
          last = last ?: throw Util.missingProperty("last", "last", reader),
          prev = prev,
          next = next
      )
    }
    // The lookup asks for four Strings, the Int mask and the marker type; for every set bit in the
    // mask, that constructor substitutes the declared default.
    val localConstructor: Constructor<PaymentLinksDto> = this.constructorRef ?:
        PaymentLinksDto::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter, which only tells the defaults constructor
    // apart from the normal one.
    return localConstructor.newInstance(
        first ?: throw Util.missingProperty("first", "first", reader),
        last ?: throw Util.missingProperty("last", "last", reader),
        prev,
        next,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: PaymentLinksDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("first")
    stringAdapter.toJson(writer, value_.first)
    writer.name("last")
    stringAdapter.toJson(writer, value_.last)
    writer.name("prev")
    nullableStringAdapter.toJson(writer, value_.prev)
    writer.name("next")
    nullableStringAdapter.toJson(writer, value_.next)
    writer.endObject()
  }
}
