/*
 * Converts ChannelRequestData to and from JSON with Moshi's streaming reader and writer. The
 * options table fixes an index for each JSON key, and fromJson switches on that index to choose
 * which typed sub-adapter reads the value. The sub-adapters are resolved once from the Moshi
 * instance at construction and reused on every call. Values are collected into nullable locals
 * first, and only after the object closes are the required ones checked and the record built.
 */
package alnera.ru.ctv.Download.Data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import alnera.ru.ctv.Download.Domain.models.playlist.ForeignPlayerData

public class ChannelRequestDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChannelRequestData>() {
  /**
   * Order matters: selectName returns the matched key's position in this list, so our_id is 0 and
   * url_sound is 6, and reordering it without changing the when branches would route values into
   * the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("our_id", "foreign_player_key",
      "foreign_player", "url", "cdn", "stimezone", "url_sound")

  /**
   * Shared by id, url and urlSound; the last argument only labels the property in error messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "foreignPlayerKey")

  private val nullableForeignPlayerDataAdapter: JsonAdapter<ForeignPlayerData?> =
      moshi.adapter(ForeignPlayerData::class.java, emptySet(), "foreignPlayer")

  /**
   * Used only for cdn, whose branch keeps a null result instead of throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "cdn")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "timeZone")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("ChannelRequestData").append(')')
  }

  /**
   * Example: {"our_id":"5","foreign_player_key":false,"url":"u","stimezone":3,"url_sound":"s"}
   * parses with foreignPlayer and cdn left null, while leaving out stimezone makes construction
   * throw missingProperty.
   */
  public override fun fromJson(reader: JsonReader): ChannelRequestData {
    var id: String? = null
    var foreignPlayerKey: Boolean? = null
    var foreignPlayer: ForeignPlayerData? = null
    var url: String? = null
    var cdn: String? = null
    var timeZone: Int? = null
    var urlSound: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key simply overwrites the earlier value held in its local.
      when (reader.selectName(options)) {
        0 -> {
          // A key that is present with a null value fails here with unexpectedNull, which differs
          // from the missing-key error raised when the object is built.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "our_id", reader)
        }
        1 -> {
          foreignPlayerKey = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("foreignPlayerKey", "foreign_player_key", reader)
        }
        2 -> {
          // May be null or a nested object, which ForeignPlayerData's own adapter reads.
          foreignPlayer = nullableForeignPlayerDataAdapter.fromJson(reader)
        }
        3 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        }
        4 -> {
          cdn = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          timeZone = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("timeZone", "stimezone", reader)
        }
        6 -> {
          urlSound = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("urlSound", "url_sound", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // An unmatched name is not consumed by selectName, so both the name and its value are
          // skipped to keep the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any non-null property whose local is still null here means its key never appeared.
    return ChannelRequestData(
        id = id ?: throw Util.missingProperty("id", "our_id", reader),
        foreignPlayerKey = foreignPlayerKey ?: throw
            Util.missingProperty("foreignPlayerKey", "foreign_player_key", reader),
        foreignPlayer = foreignPlayer,
        url = url ?: throw Util.missingProperty("url", "url", reader),
        cdn = cdn,
        timeZone = timeZone ?: throw Util.missingProperty("timeZone", "stimezone", reader),
        urlSound = urlSound ?: throw Util.missingProperty("urlSound", "url_sound", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ChannelRequestData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all seven keys in the same order as options, passing cdn and foreignPlayer to their
    // nullable adapters even when they are null.
    writer.beginObject()
    writer.name("our_id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("foreign_player_key")
    booleanAdapter.toJson(writer, value_.foreignPlayerKey)
    writer.name("foreign_player")
    nullableForeignPlayerDataAdapter.toJson(writer, value_.foreignPlayer)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("cdn")
    nullableStringAdapter.toJson(writer, value_.cdn)
    writer.name("stimezone")
    intAdapter.toJson(writer, value_.timeZone)
    writer.name("url_sound")
    stringAdapter.toJson(writer, value_.urlSound)
    writer.endObject()
  }
}
