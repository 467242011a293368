/*
 * Converts between JSON objects and OnboardingDto.Field.Option through Moshi. fromJson matches
 * each name against a fixed list, skips unknown ones, and builds the option only after the whole
 * object is read. toJson always writes both properties in a fixed order. "value" may be null or
 * absent, but "label" must be present and non-null.
 */
package com.ralvofen.kinolenta.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OnboardingDto_Field_OptionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OnboardingDto.Field.Option>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value", "label")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "label")

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("OnboardingDto.Field.Option").append(')')
    }

  public override fun fromJson(reader: JsonReader): OnboardingDto.Field.Option {
    var value_: String? = null
    var label: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns an index into options: 0 is "value", 1 is "label", and -1 is an
      // unrecognised name.
      when (reader.selectName(options)) {
        0 -> value_ = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for label fails here at once, while a missing label fails only
        // after endObject.
        1 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label",
            reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OnboardingDto.Field.Option(
        value = value_,
        label = label ?: throw Util.missingProperty("label", "label", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: OnboardingDto.Field.Option?) {
    // A null option is rejected instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("value")
    nullableStringAdapter.toJson(writer, value_.value)
    writer.name("label")
    stringAdapter.toJson(writer, value_.label)
    writer.endObject()
  }
}
