/*
 * Converts PlaylistParser to and from JSON with Moshi. The two list fields and the long field are
 * handed to adapters that are obtained once from the Moshi instance when the adapter is built.
 * Reading walks the object's keys through a fixed options table, and writing emits the same three
 * keys in the same order. The JSON key "valid" maps to the validTo property in both directions.
 */
package alnera.ru.common.data.api.request.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class PlaylistParserJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PlaylistParser>() {
  /**
   * selectName returns the index of a key in this table (0, 1 or 2), and fromJson's branches test
   * those indexes, so reordering the names here without changing the branches would store values
   * in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("categories", "channels",
      "valid")

  private val listOfCategoryParserAdapter: JsonAdapter<List<CategoryParser>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CategoryParser::class.java),
      emptySet(), "categories")

  private val listOfChannelsParserAdapter: JsonAdapter<List<ChannelsParser>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChannelsParser::class.java),
      emptySet(), "channels")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "validTo")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PlaylistParser").append(')')
  }

  public override fun fromJson(reader: JsonReader): PlaylistParser {
    // These nullable locals record whether each key was seen; if a key appears twice, the last
    // value wins.
    var categories: List<CategoryParser>? = null
    var channels: List<ChannelsParser>? = null
    var validTo: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected at once rather than being treated as an absent key.
        0 -> categories = listOfCategoryParserAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("categories", "categories", reader)
        1 -> channels = listOfChannelsParserAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("channels", "channels", reader)
        2 -> validTo = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validTo",
            "valid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unrecognised key is consumed together with its whole value, however deeply nested,
          // so the reader stays on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any of the three keys missing from the object fails here with a missingProperty error, after
    // the object has been closed.
    return PlaylistParser(
        categories = categories ?: throw Util.missingProperty("categories", "categories", reader),
        channels = channels ?: throw Util.missingProperty("channels", "channels", reader),
        validTo = validTo ?: throw Util.missingProperty("validTo", "valid", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PlaylistParser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("categories")
    listOfCategoryParserAdapter.toJson(writer, value_.categories)
    writer.name("channels")
    listOfChannelsParserAdapter.toJson(writer, value_.channels)
    writer.name("valid")
    longAdapter.toJson(writer, value_.validTo)
    writer.endObject()
  }
}
