/*
 * Converts SubscriptionItemDto to and from JSON with Moshi's streaming reader and writer. fromJson
 * reads keys in any order into local nullable slots and builds the DTO only after endObject. As a
 * result, an explicit null fails as soon as it is read, while a missing required key fails only at
 * the end. The two delegate adapters are fetched from the Moshi instance once, at construction,
 * and reused for every call.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubscriptionItemDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SubscriptionItemDto>() {
  /**
   * selectName returns the index of a key in this list, so the when branches 0 to 5 depend on this
   * exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "price",
      "discountPrice", "imageUrl", "googlePlayIdentifier")

  /**
   * Serves the five required strings; the callers below turn any null it returns into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "imageUrl")

  /**
   * Capacity 41 is the exact length: 21 for "GeneratedJsonAdapter(", 19 for the class name and 1
   * for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("SubscriptionItemDto").append(')') }

  override fun fromJson(reader: JsonReader): SubscriptionItemDto {
    var id: String? = null
    var title: String? = null
    var price: String? = null
    var discountPrice: String? = null
    var imageUrl: String? = null
    var googlePlayIdentifier: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // If a key appears twice, its last value wins, because each match overwrites the slot.
        0 -> id = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("title", "title", reader)
        2 -> price = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("price", "price", reader)
        3 -> discountPrice = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("discountPrice", "discountPrice", reader)
        // There is no null check here, so an explicit JSON null and an absent key both leave
        // imageUrl null.
        4 -> imageUrl = nullableStringAdapter.fromJson(reader)
        5 -> googlePlayIdentifier = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("googlePlayIdentifier", "googlePlayIdentifier", reader)
        else -> { }
      }
    }
    reader.endObject()
    return SubscriptionItemDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader),
        discountPrice = discountPrice ?: throw Util.missingProperty("discountPrice",
            "discountPrice", reader),
        imageUrl = imageUrl,
        googlePlayIdentifier = googlePlayIdentifier ?: throw
            Util.missingProperty("googlePlayIdentifier", "googlePlayIdentifier", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SubscriptionItemDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("price")
    stringAdapter.toJson(writer, value_.price)
    writer.name("discountPrice")
    stringAdapter.toJson(writer, value_.discountPrice)
    writer.name("imageUrl")
    // When imageUrl is null, the writer's serializeNulls setting decides whether this key is
    // emitted at all.
    nullableStringAdapter.toJson(writer, value_.imageUrl)
    writer.name("googlePlayIdentifier")
    stringAdapter.toJson(writer, value_.googlePlayIdentifier)
    writer.endObject()
  }
}
