/*
 * Reads and writes OnboardingDto JSON through Moshi, passing each value to a boolean, string or
 * field-list adapter taken from the Moshi instance. fromJson walks the object once and matches
 * names by index against a fixed options table. It keeps each value in a nullable local and builds
 * the DTO only after the object closes, so all five keys must be present and non-null. toJson
 * writes the same five keys in a fixed order.
 */
package com.ralvofen.kinolenta.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OnboardingDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OnboardingDto>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is show_onboarding, and so on
   * up to 4 for fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("show_onboarding", "skippable",
      "title", "subtitle", "fields")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "showOnboarding")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val listOfFieldAdapter: JsonAdapter<List<OnboardingDto.Field>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OnboardingDto.Field::class.java), emptySet(),
      "fields")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("OnboardingDto").append(')') }

  override fun fromJson(reader: JsonReader): OnboardingDto {
    var showOnboarding: Boolean? = null
    var skippable: Boolean? = null
    var title: String? = null
    var subtitle: String? = null
    var fields: List<OnboardingDto.Field>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value wins, because each branch only reassigns its
      // local.
      when (reader.selectName(options)) {
        // An explicit JSON null throws here at once. An absent key throws only after endObject,
        // through missingProperty.
        0 -> showOnboarding = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showOnboarding",
            "show_onboarding", reader)
        1 -> skippable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skippable",
            "skippable", reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        3 -> subtitle = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subtitle",
            "subtitle", reader)
        4 -> fields = listOfFieldAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fields",
            "fields", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run in declaration order, so when several keys are missing the error names
    // showOnboarding first.
    return OnboardingDto(
        showOnboarding = showOnboarding ?: throw Util.missingProperty("showOnboarding",
            "show_onboarding", reader),
        skippable = skippable ?: throw Util.missingProperty("skippable", "skippable", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        subtitle = subtitle ?: throw Util.missingProperty("subtitle", "subtitle", reader),
        fields = fields ?: throw Util.missingProperty("fields", "fields", reader)
    )
  }

  /**
   * A null DTO is rejected rather than written as JSON null; callers that need null must wrap this
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: OnboardingDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("show_onboarding")
    booleanAdapter.toJson(writer, value_.showOnboarding)
    writer.name("skippable")
    booleanAdapter.toJson(writer, value_.skippable)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    stringAdapter.toJson(writer, value_.subtitle)
    writer.name("fields")
    listOfFieldAdapter.toJson(writer, value_.fields)
    writer.endObject()
  }
}
