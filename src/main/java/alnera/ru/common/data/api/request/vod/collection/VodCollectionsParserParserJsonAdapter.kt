/*
 * Converts between a JSON object and VodCollectionsParserParser. fromJson reads keys in any order
 * and matches each name to an index in options. It passes each value to the child adapter for its
 * type and keeps the results in nullable locals until the object closes. Then it builds the object
 * and throws if any of the six keys was absent. toJson writes all six keys in a fixed order
 * through the same adapters, which are looked up once from the Moshi instance at construction and
 * shared by both directions.
 */
package alnera.ru.common.data.api.request.vod.collection

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import alnera.ru.common.data.api.request.vod.playlist.VodPlaylistItemParser

@StabilityInferred(parameters = 0)
class VodCollectionsParserParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VodCollectionsParserParser>() {
    /**
     * The order of names here sets the indices that selectName returns in fromJson, so reordering
     * it means renumbering the when branches; collection_type is the JSON key for collectionType.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title",
        "collection_type", "packs", "channels", "playlist")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(),
        "id")

    /**
     * A single string adapter serves both title and collection_type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
          "title")

    private val listOfPackCollectionsParserAdapter:
            JsonAdapter<List<PackCollectionsParser>> = moshi.adapter<List<PackCollectionsParser>>(
          Types.newParameterizedType(List::class.java, PackCollectionsParser::class.java), emptySet(),
          "packs")

    private val listOfTvChannelCollectionParserAdapter:
            JsonAdapter<List<TvChannelCollectionParser>> =
        moshi.adapter<List<TvChannelCollectionParser>>(Types.newParameterizedType(List::class.java,
            TvChannelCollectionParser::class.java), emptySet(), "channels")

    private val listOfVodPlaylistItemParserAdapter:
            JsonAdapter<List<VodPlaylistItemParser>> =
        moshi.adapter<List<VodPlaylistItemParser>>(Types.newParameterizedType(List::class.java,
            VodPlaylistItemParser::class.java), emptySet(), "playlist")

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("VodCollectionsParserParser").append(')') }

    override fun fromJson(reader: JsonReader): VodCollectionsParserParser {
        var id: Int? = null
        var title: String? = null
        var collectionType: String? = null
        var packs: List<PackCollectionsParser>? = null
        var channels: List<TvChannelCollectionParser>? = null
        var playlist: List<VodPlaylistItemParser>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of the matching option, or -1 for an unknown name; if a
            // key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                // An explicit JSON null for any key throws unexpectedNull at once, for example
                // {"id": null}, while an absent key is reported only after endObject.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)

                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)

                2 -> collectionType = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("collectionType", "collection_type", reader)

                3 -> packs = listOfPackCollectionsParserAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("packs", "packs", reader)

                4 -> channels = listOfTvChannelCollectionParserAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("channels", "channels", reader)

                5 -> playlist = listOfVodPlaylistItemParserAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("playlist", "playlist", reader)

                -1 -> {
                    // Unknown keys are skipped along with their whole value, nested arrays or
                    // objects included, so extra fields in the response are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each absent key throws missingProperty, checked in argument order, so if both id and
        // title are missing the error names id.
        return VodCollectionsParserParser(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            collectionType = collectionType ?:
                    throw Util.missingProperty("collectionType", "collection_type", reader),
            packs = packs ?: throw Util.missingProperty("packs", "packs", reader),
            channels = channels ?: throw Util.missingProperty("channels", "channels", reader),
            playlist = playlist ?: throw Util.missingProperty("playlist", "playlist", reader)
        )
    }

    override fun toJson(writer: JsonWriter, parser: VodCollectionsParserParser?) {
        // A null root value is rejected here, so callers that must write null need the adapter
        // wrapped with nullSafe().
        if (parser == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        // All six keys are always written, and an empty list comes out as [].
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, parser.id)
        writer.name("title")
        stringAdapter.toJson(writer, parser.title)
        writer.name("collection_type")
        stringAdapter.toJson(writer, parser.collectionType)
        writer.name("packs")
        listOfPackCollectionsParserAdapter.toJson(writer, parser.packs)
        writer.name("channels")
        listOfTvChannelCollectionParserAdapter.toJson(writer, parser.channels)
        writer.name("playlist")
        listOfVodPlaylistItemParserAdapter.toJson(writer, parser.playlist)
        writer.endObject()
    }
}
