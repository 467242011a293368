/*
 * Reads and writes the single-field RemovedContentDataDto with Moshi's Int adapter. fromJson
 * accepts only the contentId key and skips any others. It then requires that contentId was present
 * and not null. toJson writes the same one-key object back.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RemovedContentDataDtoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RemovedContentDataDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("contentId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "contentId")

  /**
   * The capacity of 43 is 21 characters for "GeneratedJsonAdapter(", 21 for the type name and 1
   * for ")".
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("RemovedContentDataDto").append(')') }

  override fun fromJson(reader: JsonReader): RemovedContentDataDto {
    var contentId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            contentId = intAdapter.fromJson(reader)
            // An explicit null for contentId fails here with unexpectedNull.
            if (contentId == null) {
                throw Util.unexpectedNull("contentId", "contentId", reader) }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An object with no contentId key, such as {}, fails here with missingProperty.
    if (contentId == null) {
      throw Util.missingProperty("contentId", "contentId", reader)
    }
    return RemovedContentDataDto(
        contentId = contentId,
    )
  }

  override fun toJson(writer: JsonWriter, value: RemovedContentDataDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("contentId")
    intAdapter.toJson(writer, value.contentId)
    writer.endObject()
  }
}
