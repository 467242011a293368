/*
 * Converts SegmentStatResultDto to and from a JSON object with fourteen named keys using Moshi.
 * Reading matches each key against a prebuilt options table, decodes its value with a per-type
 * delegate adapter, and holds it in a local until the object closes. A bit mask records whether
 * targetId, the one parameter with a default, was seen. When it was seen, the constructor is
 * called directly; otherwise a defaults constructor, found by reflection and cached in
 * constructorRef, fills it in. Writing emits all fourteen keys in a fixed order.
 */
package com.dorsaren.core.webview.messages.from_js

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class SegmentStatResultDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SegmentStatResultDto>() {
  /**
   * The order fixes selectName's return index: "skippedPdnSize" is 0 and "mode" is 13, matching
   * the when branches in fromJson, so adding or moving a name means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("skippedPdnSize", "flags",
      "active", "haves", "swarmSize", "swarmSizeTotal", "segmentId", "sourceId", "targetId",
      "waitTimeout", "downloadTimeout", "size", "connected", "mode")

  /**
   * Only skippedPdnSize uses the boxed Long type, so a JSON null is accepted for it; every other
   * field rejects null through its unexpectedNull check.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "skippedPdnSize")

  /**
   * Shared by flags, waitTimeout, downloadTimeout and size; the "flags" name passed here is only a
   * label.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "flags")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "active")

  /**
   * Shared by haves, swarmSize, swarmSizeTotal and mode.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "haves")

  /**
   * Shared by segmentId, sourceId and targetId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "segmentId")

  /**
   * Volatile so a constructor found on one thread is visible to others; if two threads race, each
   * looks it up and the last write stores an equal value.
   */
  @Volatile
  private var constructorRef: Constructor<SegmentStatResultDto>? = null

  /**
   * The 42 is only an initial capacity hint for the builder.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("SegmentStatResultDto").append(')')
    }

  /**
   * Every value starts as null so that after the loop a missing key can be told apart from a
   * present one; a repeated key simply overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): SegmentStatResultDto {
    var skippedPdnSize: Long? = null
    var flags: Long? = null
    var active: Boolean? = null
    var haves: Int? = null
    var swarmSize: Int? = null
    var swarmSizeTotal: Int? = null
    var segmentId: String? = null
    var sourceId: String? = null
    var targetId: String? = null
    var waitTimeout: Long? = null
    var downloadTimeout: Long? = null
    var size: Long? = null
    var connected: Boolean? = null
    var mode: Int? = null
    // All bits start set and only bit 8 (0x100, for targetId) is ever cleared, so an object with
    // targetId ends at 0xfffffeff and one without it stays -1.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a name not in the table.
      when (reader.selectName(options)) {
        // An explicit null is kept as null here rather than raising an error, and an absent key
        // also leaves it null.
        0 -> skippedPdnSize = nullableLongAdapter.fromJson(reader)
        1 -> {
          // unexpectedNull fires when the key is present with a JSON null value, unlike
          // missingProperty after the loop, which fires when the key never appeared.
          flags = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flags", "flags",
              reader)
        }
        2 -> {
          active = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active", "active",
              reader)
        }
        3 -> {
          haves = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("haves", "haves", reader)
        }
        4 -> {
          swarmSize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("swarmSize",
              "swarmSize", reader)
        }
        5 -> {
          swarmSizeTotal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "swarmSizeTotal", "swarmSizeTotal", reader)
        }
        6 -> {
          segmentId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segmentId",
              "segmentId", reader)
        }
        7 -> {
          sourceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceId",
              "sourceId", reader)
        }
        8 -> {
          targetId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("targetId",
              "targetId", reader)
          // Clears bit 8 to mark targetId as supplied; targetId is the ninth constructor
          // parameter, index 8, which is why that bit is used.
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          waitTimeout = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("waitTimeout",
              "waitTimeout", reader)
        }
        10 -> {
          downloadTimeout = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloadTimeout",
              "downloadTimeout", reader)
        }
        11 -> {
          size = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
        }
        12 -> {
          connected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("connected",
              "connected", reader)
        }
        13 -> {
          mode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested object or array, so the
          // reader lands on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with targetId present, mask0 is -1 with 0x100 cleared, which is 0xfffffeff, so this
    // branch runs; without it, mask0 stays -1 and the else branch runs. In both branches any other
    // non-null field that is missing throws missingProperty.
    if (mask0 == 0xfffffeff.toInt()) {
      // All parameters with defaults are non-null, actual call to primary constructor.
      return SegmentStatResultDto(
          skippedPdnSize = skippedPdnSize,
          flags = flags ?: throw Util.missingProperty("flags", "flags", reader),
          active = active ?: throw Util.missingProperty("active", "active", reader),
          haves = haves ?: throw Util.missingProperty("haves", "haves", reader),
          swarmSize = swarmSize ?: throw Util.missingProperty("swarmSize", "swarmSize", reader),
          swarmSizeTotal = swarmSizeTotal ?: throw Util.missingProperty("swarmSizeTotal",
              "swarmSizeTotal", reader),
          segmentId = segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader),
          sourceId = sourceId ?: throw Util.missingProperty("sourceId", "sourceId", reader),
          targetId = targetId as String,
          waitTimeout = waitTimeout ?: throw Util.missingProperty("waitTimeout", "waitTimeout",
              reader),
          downloadTimeout = downloadTimeout ?: throw Util.missingProperty("downloadTimeout",
              "downloadTimeout", reader),
          size = size ?: throw Util.missingProperty("size", "size", reader),
          connected = connected ?: throw Util.missingProperty("connected", "connected", reader),
          mode = mode ?: throw Util.missingProperty("mode", "mode", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: SegmentStatResultDto::class.java.getDeclaredConstructor(
          Long::class.javaObjectType,
          Long::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          String::class.java,
          String::class.java,
          String::class.java,
          Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Stored only after a successful lookup, so a failed getDeclaredConstructor is tried again
        // on the next call.
        this.constructorRef = it
      }
      // Arguments follow the constructor's parameter order. targetId goes in as null when absent,
      // and the still-set bit 8 in mask0 tells the constructor to use its default instead. The
      // trailing null fills the marker slot.
      return localConstructor.newInstance(
          skippedPdnSize,
          flags ?: throw Util.missingProperty("flags", "flags", reader),
          active ?: throw Util.missingProperty("active", "active", reader),
          haves ?: throw Util.missingProperty("haves", "haves", reader),
          swarmSize ?: throw Util.missingProperty("swarmSize", "swarmSize", reader),
          swarmSizeTotal ?: throw Util.missingProperty("swarmSizeTotal", "swarmSizeTotal", reader),
          segmentId ?: throw Util.missingProperty("segmentId", "segmentId", reader),
          sourceId ?: throw Util.missingProperty("sourceId", "sourceId", reader),
          targetId,
          waitTimeout ?: throw Util.missingProperty("waitTimeout", "waitTimeout", reader),
          downloadTimeout ?: throw Util.missingProperty("downloadTimeout", "downloadTimeout",
              reader),
          size ?: throw Util.missingProperty("size", "size", reader),
          connected ?: throw Util.missingProperty("connected", "connected", reader),
          mode ?: throw Util.missingProperty("mode", "mode", reader),
          mask0,
          null
      )
    }
  }

  /**
   * Writes every key, including skippedPdnSize when it is null, in the same order as the options
   * table.
   */
  override fun toJson(writer: JsonWriter, value_: SegmentStatResultDto?) {
    // A null DTO is refused here; wrapping the adapter with nullSafe() is how null values get
    // written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("skippedPdnSize")
    nullableLongAdapter.toJson(writer, value_.skippedPdnSize)
    writer.name("flags")
    longAdapter.toJson(writer, value_.flags)
    writer.name("active")
    booleanAdapter.toJson(writer, value_.active)
    writer.name("haves")
    intAdapter.toJson(writer, value_.haves)
    writer.name("swarmSize")
    intAdapter.toJson(writer, value_.swarmSize)
    writer.name("swarmSizeTotal")
    intAdapter.toJson(writer, value_.swarmSizeTotal)
    writer.name("segmentId")
    stringAdapter.toJson(writer, value_.segmentId)
    writer.name("sourceId")
    stringAdapter.toJson(writer, value_.sourceId)
    writer.name("targetId")
    stringAdapter.toJson(writer, value_.targetId)
    writer.name("waitTimeout")
    longAdapter.toJson(writer, value_.waitTimeout)
    writer.name("downloadTimeout")
    longAdapter.toJson(writer, value_.downloadTimeout)
    writer.name("size")
    longAdapter.toJson(writer, value_.size)
    writer.name("connected")
    booleanAdapter.toJson(writer, value_.connected)
    writer.name("mode")
    intAdapter.toJson(writer, value_.mode)
    writer.endObject()
  }
}
