/*
 * Converts AdForRewardDto to and from a JSON object with eight keys. fromJson reads the keys in
 * any order, matches each by its index in options and stores it in a nullable local. It checks the
 * required values only after the object closes. toJson writes every key in declaration order,
 * nulls included, and both directions map the url key to groupUrl.
 */
package com.ralvofen.kinolenta.data.api.dto.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AdForRewardDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdForRewardDto>() {
  /**
   * Each name's position is its case index in fromJson, so url at index 7 fills groupUrl.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "slug",
      "cooldown", "title", "description", "coins_amount", "max_amount", "url")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cooldown")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "coinsAmount")

  /**
   * Uses the boxed Integer type so max_amount can be JSON null, which intAdapter would reject.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "maxAmount")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AdForRewardDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): AdForRewardDto {
    var id: String? = null
    var slug: String? = null
    var cooldown: String? = null
    var title: String? = null
    var description: String? = null
    var coinsAmount: Int? = null
    var maxAmount: Int? = null
    var groupUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a null value, such as "slug": null, fails here with an error naming
        // both the property and the JSON key.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> slug = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("slug", "slug",
            reader)
        2 -> cooldown = nullableStringAdapter.fromJson(reader)
        3 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        4 -> description = nullableStringAdapter.fromJson(reader)
        // coins_amount may not be null here, while max_amount at index 6 may.
        5 -> coinsAmount = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("coinsAmount", "coins_amount", reader)
        6 -> maxAmount = nullableIntAdapter.fromJson(reader)
        7 -> groupUrl = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Extra keys are dropped along with their values so that they do not stop parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required field absent from the object throws missingProperty here, while optional ones
    // simply stay null.
    return AdForRewardDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        slug = slug ?: throw Util.missingProperty("slug", "slug", reader),
        cooldown = cooldown,
        title = title ?: throw Util.missingProperty("title", "title", reader),
        description = description,
        coinsAmount = coinsAmount ?: throw Util.missingProperty("coinsAmount", "coins_amount",
            reader),
        maxAmount = maxAmount,
        groupUrl = groupUrl,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AdForRewardDto?) {
    // A null DTO is rejected rather than being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("cooldown")
    nullableStringAdapter.toJson(writer, value_.cooldown)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("coins_amount")
    intAdapter.toJson(writer, value_.coinsAmount)
    writer.name("max_amount")
    nullableIntAdapter.toJson(writer, value_.maxAmount)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.groupUrl)
    writer.endObject()
  }
}
