/*
 * Reads and writes PopularChannelsDto as JSON with the keys channels and request_popular_playlist.
 * fromJson records in mask0 whether channels was read. If it was, the plain constructor is called.
 * If not, the adapter reflects on Kotlin's synthetic defaulting constructor so the empty-list
 * default applies. lifeTime has no default and must be present on both paths. The reflected
 * constructor is cached in a field shared by all calls.
 */
package alnera.ru.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PopularChannelsDtoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PopularChannelsDto>() {
  /**
   * Volatile so other threads see the cached constructor; if two threads race, both look up the
   * same constructor, which is harmless.
   */
  @Volatile
  private var constructorRef: Constructor<PopularChannelsDto>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("channels",
      "request_popular_playlist")

  private val channelsAdapter: JsonAdapter<List<PopularChannelDto>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PopularChannelDto::class.java),
      emptySet(), "channels")

  private val lifeTimeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "lifeTime")

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PopularChannelsDto").append(')') }

  public override fun fromJson(reader: JsonReader): PopularChannelsDto {
    var channels: List<PopularChannelDto>? = null
    var lifeTime: Long? = null
    // Bit 0 set means channels still needs its default; all bits start set, giving -1.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          channels = channelsAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("channels", "channels", reader)
          // Clearing bit 0 turns -1 into -2 (0xfffffffe as Int), marking channels as supplied.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> lifeTime = lifeTimeAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("lifeTime", "request_popular_playlist", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 means channels was read, so the non-null assertion below cannot fail.
    return if (mask0 == -2) {
      PopularChannelsDto(
        channels = channels!!,
        lifeTime = lifeTime ?: throw Util.missingProperty("lifeTime",
            "request_popular_playlist", reader)
      )
    } else {
      // Defaulted constructor fills in the parameters whose mask bits are still set
      val localConstructor: Constructor<PopularChannelsDto> = this.constructorRef ?:
          PopularChannelsDto::class.java.getDeclaredConstructor(List::class.java,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // With mask0 still -1, the null channels argument is ignored and the constructor substitutes
      // emptyList(); the trailing null fills the marker parameter.
      localConstructor.newInstance(
          channels,
          lifeTime ?: throw Util.missingProperty("lifeTime", "request_popular_playlist", reader),
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: PopularChannelsDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("channels")
    channelsAdapter.toJson(writer, value_.channels)
    writer.name("request_popular_playlist")
    lifeTimeAdapter.toJson(writer, value_.lifeTime)
    writer.endObject()
  }
}
