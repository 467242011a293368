/*
 * Converts BufferSizeResult to and from a JSON object with the single key bufferSize, and hands
 * the number to Moshi's long adapter. Reading matches each key against the options table, skips
 * unknown keys, and throws when bufferSize is null or missing.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BufferSizeGetHandler_BufferSizeResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BufferSizeGetHandler.BufferSizeResult>() {
  public override fun toString(): String = buildString(59) {append("GeneratedJsonAdapter(").append("BufferSizeGetHandler.BufferSizeResult").append(')')
  }

  private val options: JsonReader.Options = JsonReader.Options.of("bufferSize")

  /**
   * Looked up by the primitive long class, so the value is handled as a plain number.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "bufferSize")

  public override fun fromJson(reader: JsonReader): BufferSizeGetHandler.BufferSizeResult {
    var bufferSize: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options (0 for bufferSize) or -1 for any other key.
      when (reader.selectName(options)) {
        0 -> bufferSize = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("bufferSize", "bufferSize", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key keeps the last value: {"bufferSize":1,"bufferSize":2} yields 2.
    return BufferSizeGetHandler.BufferSizeResult(
        bufferSize = bufferSize ?: throw Util.missingProperty("bufferSize", "bufferSize", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: BufferSizeGetHandler.BufferSizeResult?) {
    if (value_ == null) {
      // A null value is rejected here, so nullable values have to be written through nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bufferSize")
    longAdapter.toJson(writer, value_.bufferSize)
    writer.endObject()
  }
}
