/*
 * Reads and writes SegmentPayloadRequestParams as a JSON object with the keys "segmentId" and
 * "ws", passing each value to an adapter that Moshi supplies. fromJson gathers the values into
 * locals and records in a bit mask whether "ws" was read. If it was, fromJson calls the primary
 * constructor. If not, it calls a reflective constructor that takes the mask, so the class
 * supplies its own default for ws. That constructor is looked up on first use and cached. toJson
 * always writes both keys, in a fixed order.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.dorsaren.core.SegmentId
import java.lang.reflect.Constructor

class SegmentPayloadRequestParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SegmentPayloadRequestParams>() {
  /**
   * selectName returns the index in this list (0 for segmentId, 1 for ws), or -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("segmentId", "ws")

  /**
   * fromJson keeps only the wrapped value from this adapter and rebuilds a SegmentId once the
   * whole object has been read.
   */
  private val segmentIdAdapter: JsonAdapter<SegmentId> = moshi.adapter(SegmentId::class.java,
      emptySet(), "segmentId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "ws")

  /**
   * Volatile so that a constructor cached by one thread is seen by others; if two threads race,
   * the only cost is a repeated lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SegmentPayloadRequestParams>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SegmentPayloadRequestParams)"

  override fun fromJson(reader: JsonReader): SegmentPayloadRequestParams {
    var segmentIdField: String? = null
    // The false start value matters only on the reflective path, where the set mask bit makes the
    // constructor ignore it.
    var wsField: Boolean? = false
    // Bit 1 (0x2) stands for ws; -1 means every bit is still set, so no defaulted parameter has
    // been supplied yet.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for segmentId throws at once rather than counting as absent; if the key is
        // repeated, the last value wins.
        0 -> segmentIdField = segmentIdAdapter.fromJson(reader)?.value
              ?: throw Util.unexpectedNull("segmentId", "segmentId", reader)
        1 -> {
          wsField = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ws", "ws", reader)
          // Clearing bit 1 marks ws as supplied: -1 and 0xfffffffd gives 0xfffffffd, which is the
          // value tested after the loop.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This holds only when "ws" was read, so both values are known and no defaults are needed.
    if (mask0 == 0xfffffffd.toInt()) {
      return SegmentPayloadRequestParams(
          segmentId = segmentIdField?.let {
            SegmentId(
                    it)
            } ?: throw Util.missingProperty("segmentId", "segmentId", reader),
          ws = wsField!!
      )
    } else {
      // Reached when "ws" is absent; for example, {"segmentId":"a"} leaves mask0 at -1.
      val localConstructor: Constructor<SegmentPayloadRequestParams> = this.constructorRef ?:
          SegmentPayloadRequestParams::class.java.getDeclaredConstructor(SegmentId::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          segmentIdField?.let {
            SegmentId(
                    it)
            } ?: throw Util.missingProperty("segmentId", "segmentId", reader),
          wsField,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * A null value throws instead of writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, `value`: SegmentPayloadRequestParams?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("segmentId")
    segmentIdAdapter.toJson(writer, value.segmentId)
    writer.name("ws")
    booleanAdapter.toJson(writer, value.ws)
    writer.endObject()
  }
}
