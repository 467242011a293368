/*
 * Converts PeeringModeResolveParams to and from a JSON object holding a single "mode" key. It uses
 * whatever PeeringMode adapter the Moshi instance supplies. Any other key is skipped when reading,
 * and reading fails if mode is missing or null.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.PeeringMode

/**
 * [JsonAdapter] for [PeeringModeResolveParams].
 */
@Suppress(
    "ClassName",
    "REDUNDANT_PROJECTION",
    "RedundantExplicitType",
    "LocalVariableName",
    "RedundantVisibilityModifier",
)
public class PeeringModeResolveParamsJsonAdapter(moshi: Moshi) :
    JsonAdapter<PeeringModeResolveParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mode")

  private val peeringModeAdapter: JsonAdapter<PeeringMode> = moshi.adapter(PeeringMode::class.java,
      emptySet(), "mode")

  /**
   * 21 + 24 + 1 = 46 characters, the exact length of the result.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("PeeringModeResolveParams").append(')') }

  public override fun fromJson(reader: JsonReader): PeeringModeResolveParams {
    var mode: PeeringMode? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "mode" appears more than once, the last value wins.
        0 -> mode = peeringModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} reaches this point with mode still null and throws here.
    return PeeringModeResolveParams(
        mode = mode ?: throw Util.missingProperty("mode", "mode", reader)
    )
  }

  /**
   * A null value throws instead of being written; wrapping this adapter with nullSafe() lets a
   * null be written as a JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: PeeringModeResolveParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mode")
    peeringModeAdapter.toJson(writer, value_.mode)
    writer.endObject()
  }
}
