/*
 * Converts SegmentPayloadResult to and from a JSON object with two Long fields, ttreceive and
 * ttdecode. Reading looks up each name in an options table, reads it with a shared Long adapter,
 * skips unknown names, and builds the value only once both fields have been seen with non-null
 * values. Writing always puts out both fields in a fixed order.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SegmentPayloadHandler_SegmentPayloadResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SegmentPayloadHandler.SegmentPayloadResult>() {
  /**
   * The index of each name here (ttreceive at 0, ttdecode at 1) must stay in step with the
   * branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ttreceive", "ttdecode")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "ttreceive")

  override fun toString(): String = "GeneratedJsonAdapter(SegmentPayloadHandler.SegmentPayloadResult)"

  override fun fromJson(reader: JsonReader): SegmentPayloadHandler.SegmentPayloadResult {
    var ttreceive: Long? = null
    var ttdecode: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for this field throws straight away rather than being treated as missing.
        0 -> ttreceive = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ttreceive", "ttreceive", reader)
        1 -> ttdecode = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ttdecode", "ttdecode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader in line for the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field that is absent stays null and throws missingProperty; for example {"ttreceive":5}
    // fails on ttdecode.
    return SegmentPayloadHandler.SegmentPayloadResult(
        ttreceive = ttreceive ?: throw Util.missingProperty("ttreceive", "ttreceive", reader),
        ttdecode = ttdecode ?: throw Util.missingProperty("ttdecode", "ttdecode", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SegmentPayloadHandler.SegmentPayloadResult?) {
    // Null is not accepted here, so a nullable value has to go through nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ttreceive")
    longAdapter.toJson(writer, value_.ttreceive)
    writer.name("ttdecode")
    longAdapter.toJson(writer, value_.ttdecode)
    writer.endObject()
  }
}
