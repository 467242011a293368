/*
 * Maps a JSON object with a "playlist" key to CollectionsItemsParser and back, using Moshi's
 * adapter for a list of VodItemParser. The playlist is optional: if the key is absent or is JSON
 * null, the result holds a null playlist and no error is raised. All other keys are skipped.
 */
package alnera.ru.common.data.api.request.vod.manyItems

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import alnera.ru.common.data.api.request.vod.item.VodItemParser

class CollectionsItemsParserJsonAdapter(moshi: Moshi) : JsonAdapter<CollectionsItemsParser>() {

    private val options = JsonReader.Options.of("playlist")

    /**
     * The parameterized List type keeps the element type, which a raw List class would lose to
     * erasure.
     */
    private val nullableListOfVodItemParserAdapter = moshi.adapter<List<VodItemParser>?>(
        Types.newParameterizedType(List::class.java, VodItemParser::class.java),
        emptySet(),
        "playlist"
    )

    override fun fromJson(reader: JsonReader) = reader.run {
        var listOfVodItemParser_: List<VodItemParser>? = null

        beginObject()

        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    skipName()
                    skipValue()
                }

                0 -> {
                    // If "playlist" appears twice, the later value replaces the earlier one.
                    listOfVodItemParser_ = nullableListOfVodItemParserAdapter.fromJson(this)
                }
            }
        }

        endObject()

        CollectionsItemsParser(playlist = listOfVodItemParser_)
    }

    override fun toJson(writer: JsonWriter, value: CollectionsItemsParser?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("playlist")
        nullableListOfVodItemParserAdapter.toJson(writer, value.playlist)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(CollectionsItemsParser)"
}
