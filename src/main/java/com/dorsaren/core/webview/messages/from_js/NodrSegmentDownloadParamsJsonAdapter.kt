/*
 * Reads and writes NodrSegmentDownloadParams as a JSON object with Moshi. fromJson collects
 * segmentId, type, url and timeout in any order and skips unknown keys, then calls the
 * constructor. toJson writes the four keys back in a fixed order. All four fields are required and
 * none may be null.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.SegmentId

/**
 * [JsonAdapter] for [NodrSegmentDownloadParams].
 */
@Suppress(
    "ClassName",
    "REDUNDANT_PROJECTION",
    "RedundantExplicitType",
    "LocalVariableName",
    "RedundantVisibilityModifier",
)
public class NodrSegmentDownloadParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<NodrSegmentDownloadParams>() {
  /**
   * Indices 0 to 3 follow this order and drive the when in fromJson; for example, "url" selects
   * branch 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("segmentId", "type", "url",
      "timeout")

  /**
   * SegmentId is decoded by whatever adapter the Moshi instance holds for that type.
   */
  private val segmentIdAdapter: JsonAdapter<SegmentId> = moshi.adapter(SegmentId::class.java,
      emptySet(), "segmentId")

  /**
   * Shared by both type and url.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timeout")

  /**
   * 21 + 25 + 1 = 47 characters, the exact length of the result.
   */
  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("NodrSegmentDownloadParams").append(')') }

  public override fun fromJson(reader: JsonReader): NodrSegmentDownloadParams {
    var segmentId: SegmentId? = null
    var type: String? = null
    var url: String? = null
    var timeout: Long? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> segmentId =
            segmentIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentId",
            "segmentId", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        2 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        // timeout uses the primitive long adapter, so a JSON null is rejected rather than stored.
        3 -> timeout = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeout",
            "timeout", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in argument order, so if both segmentId and url are absent the
    // error names segmentId.
    return NodrSegmentDownloadParams(
        segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: NodrSegmentDownloadParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("segmentId")
    segmentIdAdapter.toJson(writer, value_.segmentId)
    writer.name("type")
    // type is the property inherited from SegmentDownloadParams, which the constructor fills from
    // the decoded value.
    stringAdapter.toJson(writer, value_.type)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("timeout")
    longAdapter.toJson(writer, value_.timeout)
    writer.endObject()
  }
}
