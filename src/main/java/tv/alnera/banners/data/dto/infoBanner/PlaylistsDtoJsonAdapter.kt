/*
 * Reads and writes PlaylistsDto as a JSON object with a single key, our_id, using one String
 * adapter. fromJson records in mask0 whether our_id appeared. If it did, it calls the constructor
 * directly. Otherwise it calls the Kotlin default-arguments constructor, found by reflection and
 * cached in constructorRef, so channelId takes its declared default.
 */
package tv.alnera.banners.data.dto.infoBanner

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PlaylistsDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaylistsDto>() {

    private val options: JsonReader.Options = JsonReader.Options.of("our_id")
    override fun toString(): String = "GeneratedJsonAdapter(${PlaylistsDto::class.java.simpleName})"


    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "channelId")

    @Volatile
    private var constructorRef: Constructor<PlaylistsDto>? = null

    override fun fromJson(reader: JsonReader): PlaylistsDto {
        var channelId: String? = null
        // A cleared bit marks a defaulted constructor parameter that was read from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    channelId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("channelId", "our_id", reader)
                    // With only one defaulted parameter, clearing bit 0 of -1 always yields -2, so
                    // the value is assigned directly. A JSON null for our_id throws instead.
                    mask0 = -2
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return PlaylistsDto(
                channelId = channelId as String,
            )
        }
        // Reached only for an object without our_id, such as {}. mask0 stays -1 and channelId
        // stays null, and the set bit 0 makes the constructor ignore that null and use the
        // default.
        val localConstructor: Constructor<PlaylistsDto> = this.constructorRef
            ?: PlaylistsDto::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(channelId, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: PlaylistsDto?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("our_id")
        stringAdapter.toJson(writer, value_.channelId)
        writer.endObject()
    }
}
