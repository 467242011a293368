/*
 * Converts AdsReplaceParamParser to and from a JSON object with three required string fields.
 * fromJson walks the object's keys and matches each against the options table by index; an unknown
 * key is skipped with its value. A field that is absent or explicitly null makes reading throw.
 * toJson writes the same three keys in a fixed order and rejects a null value.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AdsReplaceParamParserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<AdsReplaceParamParser>() {
  /**
   * The position of each name here is the index that selectName returns, so this order must match
   * the 0, 1 and 2 branches in fromJson, or values land in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ad_channel_id_sbsell",
      "ad_channel_theme", "ad_channel_category")

  /**
   * One String adapter is shared by all three fields, since each field is read and written as a
   * plain string.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "adChannelIdSbsell")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AdsReplaceParamParser").append(')')
    }

  override fun fromJson(reader: JsonReader): AdsReplaceParamParser {
    var adChannelIdSbsell: String? = null
    var adChannelTheme: String? = null
    var adChannelCategory: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index of a matching name in options, or -1 for any name outside it.
      when (reader.selectName(options)) {
        // A JSON null fails here at once instead of leaving the local null. If a key appears
        // twice, the later value replaces the earlier one.
        0 -> adChannelIdSbsell = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adChannelIdSbsell",
            "ad_channel_id_sbsell", reader)
        1 -> adChannelTheme = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adChannelTheme",
            "ad_channel_theme", reader)
        2 -> adChannelCategory = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adChannelCategory",
            "ad_channel_category", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local that is still null means its key never appeared in the object, so missingProperty
    // throws and no partial object is built.
    return AdsReplaceParamParser(
        adChannelIdSbsell = adChannelIdSbsell ?: throw Util.missingProperty("adChannelIdSbsell",
            "ad_channel_id_sbsell", reader),
        adChannelTheme = adChannelTheme ?: throw Util.missingProperty("adChannelTheme",
            "ad_channel_theme", reader),
        adChannelCategory = adChannelCategory ?: throw Util.missingProperty("adChannelCategory",
            "ad_channel_category", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdsReplaceParamParser?) {
    // This adapter cannot write a null value by itself; wrapping it with nullSafe() handles null
    // before it reaches this point.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ad_channel_id_sbsell")
    stringAdapter.toJson(writer, value_.adChannelIdSbsell)
    writer.name("ad_channel_theme")
    stringAdapter.toJson(writer, value_.adChannelTheme)
    writer.name("ad_channel_category")
    stringAdapter.toJson(writer, value_.adChannelCategory)
    writer.endObject()
  }
}
