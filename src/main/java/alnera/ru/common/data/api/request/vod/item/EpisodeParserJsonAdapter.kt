/*
 * Reads and writes EpisodeParser as a JSON object, using three shared Moshi adapters for long,
 * string and boolean values. fromJson matches each key against a fixed options table, skips
 * unknown keys and rejects explicit nulls. Once the object closes, it builds the result in one of
 * two ways: through the normal constructor when is_free was present, or through a reflectively
 * looked-up defaults constructor driven by a bitmask. toJson writes all eight keys in a fixed
 * order.
 */
package alnera.ru.common.data.api.request.vod.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EpisodeParserJsonAdapter(moshi: Moshi) : JsonAdapter<EpisodeParser>() {
  /**
   * The order here fixes the indexes that selectName returns, from 0 for id through 7 for
   * timestamp, and these match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "foreign_id", "title",
      "description", "image", "is_free", "duration", "timestamp")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isFree")

  /**
   * Caches the synthetic defaults constructor after its first reflective lookup, so later calls
   * skip getDeclaredConstructor; Volatile makes the stored reference visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<EpisodeParser>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("EpisodeParser").append(')') }

  override fun fromJson(reader: JsonReader): EpisodeParser {
    var id: Long? = null
    var foreignId: Long? = null
    var title: String? = null
    var description: String? = null
    var image: String? = null
    // Starts as false so that the value passed to the defaults constructor is non-null even when
    // is_free is absent; the mask then makes the constructor use the declared default instead.
    var isFree: Boolean? = false
    var duration: Long? = null
    var timeStamp: Long? = null
    // Inverted presence mask, where a set bit means the parameter takes its default. All bits
    // start set, and only bit 5, for isFree, is ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A key that is present with a JSON null throws via unexpectedNull rather than leaving
          // the property unset; every key below is handled the same way.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          foreignId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foreignId",
              "foreign_id", reader)
        }
        2 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        3 -> {
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
              "description", reader)
        }
        4 -> {
          image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image",
              reader)
        }
        // Clearing bit 5 (value 32) records is_free as present: -1 and 0xffffffdf gives
        // 0xffffffdf, with every other bit still set.
        5 -> {
          isFree = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isFree",
              "is_free", reader)
          // $mask is inverted
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
              "duration", reader)
        }
        7 -> {
          timeStamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeStamp",
              "timestamp", reader)
        }
      }
    }
    reader.endObject()
    // The mask equals 0xffffffdf only when is_free was read, so every parameter has a value and
    // the plain constructor applies. In that case isFree!! holds because that branch assigned a
    // non-null Boolean. In either branch, a missing required key throws missingProperty.
    return if (mask0 == 0xffffffdf.toInt()) {
      EpisodeParser(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          foreignId = foreignId ?: throw Util.missingProperty("foreignId", "foreign_id", reader),
          title = title ?: throw Util.missingProperty("title", "title", reader),
          description = description ?: throw Util.missingProperty("description", "description",
              reader),
          image = image ?: throw Util.missingProperty("image", "image", reader),
          isFree = isFree!!,
          duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
          timeStamp = timeStamp ?: throw Util.missingProperty("timeStamp", "timestamp", reader)
      )
    } else {
      // This branch runs when is_free was absent: for example, mask0 stays -1 with bit 5 set, and
      // the defaults constructor substitutes false for isFree.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<EpisodeParser> = this.constructorRef ?:
          EpisodeParser::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared property order, followed by the mask and the null marker
      // slot that the defaults constructor's signature requires.
      localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          foreignId ?: throw Util.missingProperty("foreignId", "foreign_id", reader),
          title ?: throw Util.missingProperty("title", "title", reader),
          description ?: throw Util.missingProperty("description", "description", reader),
          image ?: throw Util.missingProperty("image", "image", reader),
          isFree,
          duration ?: throw Util.missingProperty("duration", "duration", reader),
          timeStamp ?: throw Util.missingProperty("timeStamp", "timestamp", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: EpisodeParser?) {
    // A null value is refused here; callers writing nullable values must wrap the adapter with
    // nullSafe(), as the message says.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes all eight keys in a fixed order, including is_free even when it is false, so fromJson
    // can read the output back.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("foreign_id")
    longAdapter.toJson(writer, value.foreignId)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("image")
    stringAdapter.toJson(writer, value.image)
    writer.name("is_free")
    booleanAdapter.toJson(writer, value.isFree)
    writer.name("duration")
    longAdapter.toJson(writer, value.duration)
    writer.name("timestamp")
    longAdapter.toJson(writer, value.timeStamp)
    writer.endObject()
  }
}
