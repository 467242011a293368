/*
 * Reads and writes SegmentStatParams as a JSON object with the keys timestamp, result, request and
 * timings, each handled by an adapter that Moshi supplies for its type. fromJson gathers the
 * values into nullable locals and skips unknown keys. It builds the object only after the JSON
 * object is fully consumed, so an absent key is caught at the end and reported by name. All four
 * parameters are required, so the primary constructor is always used. toJson writes the four keys
 * in the same fixed order.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class SegmentStatParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SegmentStatParams>() {
  /**
   * selectName maps these keys to 0 through 3 in this order and returns -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "result",
      "request", "timings")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "timestamp")

  private val segmentStatResultDtoAdapter: JsonAdapter<SegmentStatResultDto> =
      moshi.adapter(SegmentStatResultDto::class.java, emptySet(), "result")

  private val downloadRequestDataDtoAdapter: JsonAdapter<DownloadRequestDataDto> =
      moshi.adapter(DownloadRequestDataDto::class.java, emptySet(), "request")

  private val requestTimingDtoAdapter: JsonAdapter<RequestTimingDto> =
      moshi.adapter(RequestTimingDto::class.java, emptySet(), "timings")

  override fun toString(): String = "GeneratedJsonAdapter(SegmentStatParams)"

  override fun fromJson(reader: JsonReader): SegmentStatParams {
    // A null local means that key has not been seen yet.
    var timestampField: Long? = null
    var resultField: SegmentStatResultDto? = null
    var requestField: DownloadRequestDataDto? = null
    var timingsField: RequestTimingDto? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any of the four keys throws unexpectedNull with the key and reader path;
        // if a key repeats, its last value wins.
        0 -> timestampField = longAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("timestamp", "timestamp", reader)
        1 -> resultField = segmentStatResultDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("result", "result", reader)
        2 -> requestField = downloadRequestDataDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("request", "request", reader)
        3 -> timingsField = requestTimingDtoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("timings", "timings", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the entire value, including nested objects and arrays.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in constructor-argument order, so the first absent key is the one reported; for
    // example, {"timestamp":1} fails naming "result".
    return SegmentStatParams(
        timestamp = timestampField ?: throw Util.missingProperty("timestamp", "timestamp", reader),
        result = resultField ?: throw Util.missingProperty("result", "result", reader),
        request = requestField ?: throw Util.missingProperty("request", "request", reader),
        timings = timingsField ?: throw Util.missingProperty("timings", "timings", reader)
    )
  }

  /**
   * A null value throws rather than writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, `value`: SegmentStatParams?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The keys are written in the same order that fromJson expects, although reading does not
    // depend on order.
    writer.beginObject()
    writer.name("timestamp")
    longAdapter.toJson(writer, value.timestamp)
    writer.name("result")
    segmentStatResultDtoAdapter.toJson(writer, value.result)
    writer.name("request")
    downloadRequestDataDtoAdapter.toJson(writer, value.request)
    writer.name("timings")
    requestTimingDtoAdapter.toJson(writer, value.timings)
    writer.endObject()
  }
}
