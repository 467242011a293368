/*
 * Moshi adapter for one onboarding field, which the top-level adapter's list-of-fields adapter
 * uses for each element. It reads key, title, type and options into nullable locals and skips
 * unknown names. It constructs the Field only after the object ends, and throws when any key is
 * absent or null. toJson writes the four keys back in a fixed order.
 */
package com.ralvofen.kinolenta.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OnboardingDto_FieldJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OnboardingDto.Field>() {
  /**
   * The indices 0 to 3 here match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "title", "type", "options")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  private val listOfOptionAdapter: JsonAdapter<List<OnboardingDto.Field.Option>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OnboardingDto.Field.Option::class.java), emptySet(),
      "options")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("OnboardingDto.Field").append(')') }

  override fun fromJson(reader: JsonReader): OnboardingDto.Field {
    var key: String? = null
    var title: String? = null
    var type: String? = null
    var options: List<OnboardingDto.Field.Option>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // this.options is needed because the local options variable shadows the property that holds
      // the name table.
      when (reader.selectName(this.options)) {
        // A null value throws here immediately; an absent key fails only when the Field is built.
        0 -> key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        3 -> options = listOfOptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_",
            "options", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty options array is accepted; only a missing or null options key fails.
    return OnboardingDto.Field(
        key = key ?: throw Util.missingProperty("key", "key", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        options = options ?: throw Util.missingProperty("options_", "options", reader)
    )
  }

  /**
   * All four keys are always written, so an empty option list comes out as "options": [].
   */
  override fun toJson(writer: JsonWriter, value_: OnboardingDto.Field?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("options")
    listOfOptionAdapter.toJson(writer, value_.options)
    writer.endObject()
  }
}
