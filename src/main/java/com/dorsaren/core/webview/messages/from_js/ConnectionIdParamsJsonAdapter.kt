/*
 * Converts ConnectionIdParams to and from a JSON object with one connectionId field. Unlike the
 * CdnSegmentDownloadParams adapter, neither a missing nor a null connectionId is an error: both
 * give an instance holding null, and unknown fields are skipped.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class ConnectionIdParamsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConnectionIdParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("connectionId")

  /**
   * Typed as nullable so an explicit JSON null is stored rather than throwing.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "connectionId")


  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter").append('(').append("ConnectionIdParams").append(')')
  }

  override fun fromJson(reader: JsonReader): ConnectionIdParams {
    var connectionIdValue: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      // A repeated connectionId key keeps the last value read.
      0 ->
        connectionIdValue = stringAdapter.fromJson(reader)
      -1 ->  {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    return ConnectionIdParams(connectionIdValue)
  }

  /**
   * Only a null wrapper is rejected; a null connectionId inside it is still handed to
   * stringAdapter.
   */
  public override fun toJson(writer: JsonWriter, value: ConnectionIdParams?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("connectionId")
    stringAdapter.toJson(writer, value.connectionId)
    writer.endObject()
  }
}
