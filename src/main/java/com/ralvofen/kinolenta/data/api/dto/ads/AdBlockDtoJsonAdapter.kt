/*
 * Reads and writes AdBlockDto as a JSON object. fromJson visits the keys once in whatever order
 * they arrive, matches each one by its index in options and keeps the value in a nullable local.
 * It builds the DTO only after endObject, so a required key missing from any position is still
 * caught. toJson writes all five keys in a fixed order, with sdk_key and code written even when
 * null.
 */
package com.ralvofen.kinolenta.data.api.dto.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AdBlockDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AdBlockDto>() {
  /**
   * The position of each name here is its case number in fromJson's when, so the list and those
   * cases must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title",
      "type_sdk", "sdk_key", "code")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * This one nullable adapter serves both sdk_key and code.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "sdkKey")

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AdBlockDto").append(')')
  }

  public override fun fromJson(reader: JsonReader): AdBlockDto {
    var id: Int? = null
    var title: String? = null
    var typeSdk: String? = null
    var sdkKey: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id, title or type_sdk throws here at once, whereas an absent
        // key is reported only after the loop.
        0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        2 -> typeSdk = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeSdk", "type_sdk", reader)
        3 -> sdkKey = nullableStringAdapter.fromJson(reader)
        4 -> code = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unrecognised keys are skipped together with their values so that reading can carry on.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AdBlockDto(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        typeSdk = typeSdk ?: throw Util.missingProperty("typeSdk", "type_sdk", reader),
        sdkKey = sdkKey,
        code = code,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AdBlockDto?) {
    // A null value is rejected instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("type_sdk")
    stringAdapter.toJson(writer, value_.typeSdk)
    writer.name("sdk_key")
    nullableStringAdapter.toJson(writer, value_.sdkKey)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
