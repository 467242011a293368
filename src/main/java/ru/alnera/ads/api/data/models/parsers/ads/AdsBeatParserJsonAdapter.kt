/*
 * Reads and writes AdsBeatParser as a JSON object through Moshi, with seven required keys.
 * fromJson stores each recognised value in a nullable local and skips unknown keys. After
 * endObject it builds the object, throwing for the first key that never appeared. toJson emits the
 * same seven keys in one fixed order.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AdsBeatParserJsonAdapter(moshi: Moshi) : JsonAdapter<AdsBeatParser>() {
  /**
   * Indices here drive the when in fromJson, so 0 is id, 4 is delay and 6 is text; adding or
   * reordering a name must be matched there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "enabled", "link",
      "link_sound", "delay", "delay_old", "text")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enabled")

  /**
   * Shared by all five String fields, each checked for null separately in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "link")

  /**
   * 35 is the length of "GeneratedJsonAdapter(AdsBeatParser)": 21 + 13 + 1.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AdsBeatParser").append(')') }

  public override fun fromJson(reader: JsonReader): AdsBeatParser {
    var id: Long? = null
    var enabled: Boolean? = null
    var link: String? = null
    var linkSound: String? = null
    var delay: String? = null
    var delayOld: String? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice overwrites the earlier value, so {"id":1,"id":2} yields id 2.
      when (reader.selectName(options)) {
        0 -> {
            id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
            enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
                "enabled", reader)
        }
        2 -> {
            link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link",
                reader)
        }
        3 -> {
            linkSound = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("linkSound",
                "link_sound", reader)
        }
        4 -> {
            delay = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delay", "delay",
                reader)
        }
        5 -> {
            delayOld = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("delayOld",
                "delay_old", reader)
        }
        6 -> {
            text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
                reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName has already consumed the key, so skipValue drops its value, including a
          // nested object or array, and leaves the reader on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked after the whole object is consumed, in argument order, so {"id":1} fails
    // here on enabled, the first absent key.
    return AdsBeatParser(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
        link = link ?: throw Util.missingProperty("link", "link", reader),
        linkSound = linkSound ?: throw Util.missingProperty("linkSound", "link_sound", reader),
        delay = delay ?: throw Util.missingProperty("delay", "delay", reader),
        delayOld = delayOld ?: throw Util.missingProperty("delayOld", "delay_old", reader),
        text = text ?: throw Util.missingProperty("text", "text", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AdsBeatParser?) {
    // Null is rejected instead of written as JSON null; callers that need null wrap the adapter
    // with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in this order whatever order they had when read.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.name("link_sound")
    stringAdapter.toJson(writer, value_.linkSound)
    writer.name("delay")
    stringAdapter.toJson(writer, value_.delay)
    writer.name("delay_old")
    stringAdapter.toJson(writer, value_.delayOld)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }
}
