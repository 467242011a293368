/*
 * Reads and writes AdsBeatGlobalParser as a JSON object through Moshi. fromJson collects the three
 * recognised keys into locals, skips any other key, and builds the object only after endObject,
 * failing if any key was absent. toJson writes the same keys in a fixed order, so the names in
 * options and in toJson must stay in step.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AdsBeatGlobalParserJsonAdapter(moshi: Moshi) :
    JsonAdapter<AdsBeatGlobalParser>() {
  /**
   * selectName returns a key's position in this list, so 0, 1 and 2 in fromJson mean enabled, link
   * and link_sound; reordering it changes which branch runs.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enabled", "link", "link_sound")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enabled")

  /**
   * One String adapter serves both link and link_sound.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "link")

  /**
   * Capacity 41 is the exact length of "GeneratedJsonAdapter(AdsBeatGlobalParser)": 21 + 19 + 1
   * characters.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AdsBeatGlobalParser").append(')') }

  public override fun fromJson(reader: JsonReader): AdsBeatGlobalParser {
    var enabled: Boolean? = null
    var link: String? = null
    var linkSound: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            enabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enabled",
                "enabled", reader)
        }
        1 -> {
            link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link",
                reader)
        }
        2 -> {
            linkSound = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("linkSound",
                "link_sound", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AdsBeatGlobalParser(
        enabled = enabled ?: throw Util.missingProperty("enabled", "enabled", reader),
        link = link ?: throw Util.missingProperty("link", "link", reader),
        linkSound = linkSound ?: throw Util.missingProperty("linkSound", "link_sound", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AdsBeatGlobalParser?) {
    // Null is rejected rather than written as JSON null; wrapping with nullSafe() writes null
    // before this method is reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("enabled")
    booleanAdapter.toJson(writer, value_.enabled)
    writer.name("link")
    stringAdapter.toJson(writer, value_.link)
    writer.name("link_sound")
    stringAdapter.toJson(writer, value_.linkSound)
    writer.endObject()
  }
}
