/*
 * Converts the bypass params to and from a JSON object with two required string keys, "url" and
 * "cleanedUrl", both handled by one String adapter from Moshi. fromJson collects the values by
 * option index, skips other names, and builds the object only once both are present and non-null.
 * toJson writes the two keys in a fixed order.
 */
package com.dorsaren.core.webview.messages.to_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class BypassMessage_ParamsJsonAdapter(moshi: Moshi) :
  JsonAdapter<BypassMessage.Params>() {
  /**
   * The order matters: selectName returns 0 for "url" and 1 for "cleanedUrl", matching the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url",
      "cleanedUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("BypassMessage.Params").append(')')
    }

  override fun fromJson(reader: JsonReader): BypassMessage.Params {
    var url: String? = null
    var cleanedUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
            reader)
        1 -> cleanedUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cleanedUrl",
            "cleanedUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"url":"a"} reaches this point with cleanedUrl still null and throws a
    // missing-property error for cleanedUrl. {"url":null,…} would already have failed inside the
    // loop.
    return BypassMessage.Params(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        cleanedUrl = cleanedUrl ?: throw Util.missingProperty("cleanedUrl", "cleanedUrl", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BypassMessage.Params?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("cleanedUrl")
    stringAdapter.toJson(writer, value.cleanedUrl)
    writer.endObject()
  }
}
