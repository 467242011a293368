/*
 * Converts SegmentLoadStat to and from a JSON object holding three whole-number fields:
 * payloadSize, ttfb and ttlb. Reading matches each name against a prepared options table, decodes
 * every value with one shared Long adapter and skips unknown names. The value is built only after
 * the object closes, so all three fields must be present and non-null. Writing puts out the three
 * fields in a fixed order and refuses a null value.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SegmentDownloadHandler_SegmentLoadStatJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SegmentDownloadHandler.SegmentLoadStat>() {
  /**
   * The position of each name sets the index that selectName returns, and fromJson maps those
   * indexes 0, 1 and 2 to fields, so reordering this list without changing the when branches swaps
   * the fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("payloadSize", "ttfb", "ttlb")

  /**
   * All three fields are plain Long values with no qualifier annotations, so a single adapter
   * serves payloadSize, ttfb and ttlb.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "payloadSize")

  override fun toString(): String = "GeneratedJsonAdapter(SegmentDownloadHandler.SegmentLoadStat)"

  override fun fromJson(reader: JsonReader): SegmentDownloadHandler.SegmentLoadStat {
    var payloadSize: Long? = null
    var ttfb: Long? = null
    var ttlb: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails right here with unexpectedNull, which is a different error
        // from a field that is simply absent.
        0 -> payloadSize = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("payloadSize", "payloadSize", reader)
        1 -> ttfb = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ttfb", "ttfb", reader)
        2 -> ttlb = longAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ttlb", "ttlb", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and its whole value, even a nested object or array, are consumed so that the
          // loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field that never appeared is still null here and throws missingProperty; for example
    // {"payloadSize":10,"ttfb":3} fails on ttlb.
    return SegmentDownloadHandler.SegmentLoadStat(
        payloadSize = payloadSize ?: throw Util.missingProperty("payloadSize", "payloadSize",
            reader),
        ttfb = ttfb ?: throw Util.missingProperty("ttfb", "ttfb", reader),
        ttlb = ttlb ?: throw Util.missingProperty("ttlb", "ttlb", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SegmentDownloadHandler.SegmentLoadStat?) {
    if (value_ == null) {
      // Null values are rejected here, so callers that need to write null must wrap this adapter.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payloadSize")
    longAdapter.toJson(writer, value_.payloadSize)
    writer.name("ttfb")
    longAdapter.toJson(writer, value_.ttfb)
    writer.name("ttlb")
    longAdapter.toJson(writer, value_.ttlb)
    writer.endObject()
  }
}
