/*
 * Converts the top-level playlist object between JSON and VodPlaylistParser with Moshi's streaming
 * API. fromJson reads only the playlist key and ignores every other key. It hands the array to a
 * list adapter, which decodes each element with whatever adapter this Moshi instance resolves for
 * VodPlaylistItemParser. toJson writes that single key back.
 */
package alnera.ru.common.data.api.request.vod.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class VodPlaylistParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VodPlaylistParser>() {
    /**
     * There is only one known key, so selectName returns 0 for playlist and -1 for anything else.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "playlist",
        )

    private val listOfVodPlaylistItemParserAdapter: JsonAdapter<List<VodPlaylistItemParser>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, VodPlaylistItemParser::class.java),
            emptySet(),
            "playlist",
        )

    /**
     * The capacity 39 is the exact output length: 21 prefix characters, 17 for the class name and
     * one parenthesis.
     */
    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("VodPlaylistParser")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): VodPlaylistParser {
        reader.beginObject()
        var playlist: List<VodPlaylistItemParser>? = null
        // Unknown keys are skipped name and value together. A repeated playlist key replaces the
        // earlier list.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An empty array is accepted and gives an empty list, while JSON null throws
                    // unexpectedNull.
                    playlist =
                        listOfVodPlaylistItemParserAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "playlist",
                            "playlist",
                            reader,
                        )
                }
            }
        }
        reader.endObject()
        // A missing playlist key is reported only after the closing brace has been consumed.
        return VodPlaylistParser(
            playlist = playlist ?: throw missingProperty("playlist", "playlist", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: VodPlaylistParser?,
    ) {
        // Null is rejected here; wrapping the adapter with nullSafe() allows it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("playlist")
        listOfVodPlaylistItemParserAdapter.toJson(writer, value.playlist)
        writer.endObject()
    }
}
