/*
 * Reads and writes SubscriptionsDto as a JSON object with three required keys. fromJson collects
 * values in any order and skips unknown keys. It throws if any key is null or absent. The nested
 * list and its elements are parsed by adapters resolved from the Moshi instance at construction.
 * toJson emits the keys in a fixed order.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubscriptionsDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubscriptionsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("subscription", "advantages",
      "paymentMethod")

  /**
   * Each array element is decoded by whatever adapter the Moshi instance supplies for
   * SubscriptionItemDto.
   */
  private val listOfSubscriptionItemDtoAdapter: JsonAdapter<List<SubscriptionItemDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SubscriptionItemDto::class.java),
      emptySet(), "subscriptions")

  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "advantages")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "paymentMethod")

  /**
   * 38 = 21 for the prefix + 16 for "SubscriptionsDto" + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("SubscriptionsDto").append(')') }

  override fun fromJson(reader: JsonReader): SubscriptionsDto {
    var subscriptions: List<SubscriptionItemDto>? = null
    var advantages: List<String>? = null
    var paymentMethod: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // Error messages name both the Kotlin property "subscriptions" and the JSON key
        // "subscription", so they point at the actual payload key.
        0 -> subscriptions = listOfSubscriptionItemDtoAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("subscriptions", "subscription", reader)
        // An empty array is accepted; only a null or absent value fails.
        1 -> advantages = listOfStringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("advantages", "advantages", reader)
        2 -> paymentMethod = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("paymentMethod", "paymentMethod", reader)
        else -> { }
      }
    }
    reader.endObject()
    return SubscriptionsDto(
        subscriptions = subscriptions ?: throw Util.missingProperty("subscriptions",
            "subscription", reader),
        advantages = advantages ?: throw Util.missingProperty("advantages", "advantages", reader),
        paymentMethod = paymentMethod ?: throw Util.missingProperty("paymentMethod",
            "paymentMethod", reader)
    )
  }

  /**
   * Keys are written in the same order as the options list and use the singular "subscription" key
   * that fromJson reads, so the output parses back through fromJson.
   */
  override fun toJson(writer: JsonWriter, value_: SubscriptionsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subscription")
    listOfSubscriptionItemDtoAdapter.toJson(writer, value_.subscriptions)
    writer.name("advantages")
    listOfStringAdapter.toJson(writer, value_.advantages)
    writer.name("paymentMethod")
    stringAdapter.toJson(writer, value_.paymentMethod)
    writer.endObject()
  }
}
