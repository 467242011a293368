/*
 * Reads a JSON object into a ChannelsParser and writes one back out, mapping each JSON key to a
 * constructor argument. All value adapters are built once from the Moshi instance in the
 * constructor and shared by both directions. Reading fills local variables key by key, then builds
 * the object after the closing brace, failing for any required field that was absent. Writing
 * always emits all fifteen keys in one fixed order.
 */
package alnera.ru.common.data.api.request.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ChannelsParserJsonAdapter(moshi: Moshi) : JsonAdapter<ChannelsParser>() {
  /**
   * The position of each key here is the index that selectName returns, so the branches in
   * fromJson must keep the same order; inserting a key shifts every index after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("our_id", "name_ru", "public",
      "image", "sort", "day_archive", "pack", "category", "demo_stream", "fav", "stimezone",
      "index", "url", "url_sound", "url_archive")

  /**
   * One adapter per value type is shared by every field of that type: this one serves our_id,
   * category, stimezone and index. The name argument is only the field name given to Moshi when
   * the adapter is built.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "channelId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "channelName")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isPublic")

  /**
   * Built the same way as stringAdapter, but fromJson keeps its null result instead of throwing,
   * so image is the only field that may be null.
   */
  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "image")

  /**
   * Shared by sort and day_archive.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "sort")

  /**
   * Reads pack as a list of boxed integers, built from a parameterized List type.
   */
  private val listOfIntAdapter: JsonAdapter<List<Int>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Int::class.javaObjectType), emptySet(), "packsId")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ChannelsParser").append(')')
  }

  /**
   * Any key absent from options is skipped, so extra keys never cause a failure. If a key appears
   * twice, the later value overwrites the earlier one.
   */
  override fun fromJson(reader: JsonReader): ChannelsParser {
      // Null here means the key has not been seen yet, which is how missing required fields are
      // detected once the object ends.
      var channelId: Long? = null
      var channelName: String? = null
      var isPublic: Boolean? = null
      var image: String? = null
      var sort: Int? = null
      var dayArchive: Int? = null
      var packsId: List<Int>? = null
      var category: Long? = null
      var isDemo: Boolean? = null
      var isFavorite: Boolean? = null
      var timeZone: Long? = null
      var index: Long? = null
      var stream: String? = null
      var streamSound: String? = null
      var streamArchive: String? = null
      reader.beginObject()
      while (reader.hasNext()) {
          // For example, "url" gives 12 and sets stream, while an unlisted key such as "extra"
          // gives -1 and falls through to the skip branch.
          when (reader.selectName(options)) {
              // A required key whose adapter returns null fails at once with unexpectedNull,
              // naming both the Kotlin property and the JSON key.
              0 -> channelId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelId",
                  "our_id", reader)
              1 -> channelName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelName",
                  "name_ru", reader)
              2 -> isPublic = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPublic",
                  "public", reader)
              3 -> image = nullableStringAdapter.fromJson(reader)
              4 -> sort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort", "sort",
                  reader)
              5 -> dayArchive = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dayArchive",
                  "day_archive", reader)
              6 -> packsId = listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("packsId",
                  "pack", reader)
              7 -> category = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("category",
                  "category", reader)
              8 -> isDemo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDemo",
                  "demo_stream", reader)
              9 -> isFavorite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFavorite",
                  "fav", reader)
              10 -> timeZone = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeZone",
                  "stimezone", reader)
              11 -> index = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index",
                  "index", reader)
              12 -> stream = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stream",
                  "url", reader)
              13 -> streamSound = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streamSound",
                  "url_sound", reader)
              14 -> streamArchive = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streamArchive",
                  "url_archive", reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // Skipping only the name would leave its value as the next token, so the value
                  // has to be consumed as well.
                  reader.skipValue()
              }
          }
      }
      // Checks for required keys run only after the whole object is consumed. For example,
      // {"our_id": 5} reads cleanly and then fails here with missingProperty for channelName and
      // name_ru.
      reader.endObject()
      return ChannelsParser(
          channelId = channelId ?: throw Util.missingProperty("channelId", "our_id", reader),
          channelName = channelName ?: throw Util.missingProperty("channelName", "name_ru", reader),
          isPublic = isPublic ?: throw Util.missingProperty("isPublic", "public", reader),
          image = image,
          sort = sort ?: throw Util.missingProperty("sort", "sort", reader),
          dayArchive = dayArchive ?: throw Util.missingProperty("dayArchive", "day_archive",
              reader),
          packsId = packsId ?: throw Util.missingProperty("packsId", "pack", reader),
          category = category ?: throw Util.missingProperty("category", "category", reader),
          isDemo = isDemo ?: throw Util.missingProperty("isDemo", "demo_stream", reader),
          isFavorite = isFavorite ?: throw Util.missingProperty("isFavorite", "fav", reader),
          timeZone = timeZone ?: throw Util.missingProperty("timeZone", "stimezone", reader),
          index = index ?: throw Util.missingProperty("index", "index", reader),
          stream = stream ?: throw Util.missingProperty("stream", "url", reader),
          streamSound = streamSound ?: throw Util.missingProperty("streamSound", "url_sound",
              reader),
          streamArchive = streamArchive ?: throw Util.missingProperty("streamArchive", "url_archive",
              reader)
      )
  }

  /**
   * Rejects a null value outright instead of writing JSON null. Callers that need null output must
   * wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ChannelsParser?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // The keys are written in the same order as options, using the same shared adapters as
      // fromJson, so reading the output gives back the same field values.
      writer.beginObject()
      writer.name("our_id")
      longAdapter.toJson(writer, value_.channelId)
      writer.name("name_ru")
      stringAdapter.toJson(writer, value_.channelName)
      writer.name("public")
      booleanAdapter.toJson(writer, value_.isPublic)
      writer.name("image")
      // image is written even when it is null, passed straight to the adapter.
      nullableStringAdapter.toJson(writer, value_.image)
      writer.name("sort")
      intAdapter.toJson(writer, value_.sort)
      writer.name("day_archive")
      intAdapter.toJson(writer, value_.dayArchive)
      writer.name("pack")
      listOfIntAdapter.toJson(writer, value_.packsId)
      writer.name("category")
      longAdapter.toJson(writer, value_.category)
      writer.name("demo_stream")
      booleanAdapter.toJson(writer, value_.isDemo)
      writer.name("fav")
      booleanAdapter.toJson(writer, value_.isFavorite)
      writer.name("stimezone")
      longAdapter.toJson(writer, value_.timeZone)
      writer.name("index")
      longAdapter.toJson(writer, value_.index)
      writer.name("url")
      stringAdapter.toJson(writer, value_.stream)
      writer.name("url_sound")
      stringAdapter.toJson(writer, value_.streamSound)
      writer.name("url_archive")
      stringAdapter.toJson(writer, value_.streamArchive)
      writer.endObject()
  }
}
