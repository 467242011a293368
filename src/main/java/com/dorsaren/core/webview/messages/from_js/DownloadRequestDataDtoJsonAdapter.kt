/*
 * Converts between a JSON object and a DownloadRequestDataDto using a Moshi JsonReader and
 * JsonWriter. fromJson matches each key against the options table and decodes its value with one
 * of the child adapters, which are looked up once in the constructor. It builds the DTO only after
 * the closing brace. toJson writes the same eight keys back in a fixed order. Six fields are
 * required, while timeout and headers may be absent or null.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [DownloadRequestDataDto].
 */
@Suppress(
    "ClassName",
    "REDUNDANT_PROJECTION",
    "RedundantExplicitType",
    "LocalVariableName",
    "RedundantVisibilityModifier",
)
internal class DownloadRequestDataDtoJsonAdapter(moshi: Moshi) :
    JsonAdapter<DownloadRequestDataDto>() {
  /**
   * Each name's position here is the index selectName returns, so this list must stay in step with
   * the when branches in fromJson; for example, a "quality" key yields 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "uri", "quality", "type",
      "duration", "bufferSize", "timeout", "headers")

  /**
   * One String adapter serves both url and uri.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "quality")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "duration")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "bufferSize")

  /**
   * Uses the boxed Long type so a JSON null can come back as null, unlike the primitive adapters
   * above, which back the required fields.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "timeout")

  /**
   * Decodes headers as a map from string keys to values of any JSON type; like timeout, the whole
   * map may be null.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "headers")

  /**
   * The capacity 44 matches the length of the built text: 21 + 22 + 1 characters.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("DownloadRequestDataDto").append(')') }

  public override fun fromJson(reader: JsonReader): DownloadRequestDataDto {
    // Every field starts null so that, after the loop, a null means the key never appeared; a key
    // given twice keeps its last value.
    var url: String? = null
    var uri: String? = null
    var quality: Int? = null
    var type: Int? = null
    var duration: Long? = null
    var bufferSize: Float? = null
    var timeout: Long? = null
    var headers: Map<String, Any?>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required field given as JSON null fails here at once, before the rest of the object is
        // read.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        1 -> uri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uri", "uri", reader)
        2 -> quality = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("quality", "quality", reader)
        3 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        4 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
            "duration", reader)
        5 -> bufferSize = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bufferSize",
            "bufferSize", reader)
        // There is no null check, so a null or absent timeout stays null and is passed through to
        // the DTO.
        6 -> timeout = nullableLongAdapter.fromJson(reader)
        7 -> headers = nullableMapOfStringAnyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared throws here, and the error names the first missing field
    // in the order these arguments are listed.
    return DownloadRequestDataDto(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        uri = uri ?: throw Util.missingProperty("uri", "uri", reader),
        quality = quality ?: throw Util.missingProperty("quality", "quality", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        bufferSize = bufferSize ?: throw Util.missingProperty("bufferSize", "bufferSize", reader),
        timeout = timeout,
        headers = headers
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DownloadRequestDataDto?) {
    // A null value is refused rather than written; a caller who needs a JSON null must use a
    // null-safe wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("uri")
    stringAdapter.toJson(writer, value_.uri)
    writer.name("quality")
    intAdapter.toJson(writer, value_.quality)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("bufferSize")
    floatAdapter.toJson(writer, value_.bufferSize)
    writer.name("timeout")
    // timeout and headers are always named, and when they are null the nullable adapters write a
    // JSON null; whether that pair appears in the output depends on the writer's null setting.
    nullableLongAdapter.toJson(writer, value_.timeout)
    writer.name("headers")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.headers)
    writer.endObject()
  }
}
