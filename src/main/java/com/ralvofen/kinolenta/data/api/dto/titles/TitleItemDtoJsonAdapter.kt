/*
 * Converts a title item between JSON and TitleItemDto using Moshi's streaming reader and writer.
 * On read, each key is matched against a fixed name table and its value is read into one local per
 * property by a delegate adapter for its type. Unknown keys are skipped, and the DTO is built only
 * after the closing brace, failing if a required property was absent. On write, all eighteen
 * properties are emitted in table order through the same delegates, which are looked up once in
 * the constructor and shared by both directions.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class TitleItemDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TitleItemDto>() {
    /**
     * Each name's position is the number selectName returns, so the when branches in fromJson must
     * follow this exact order; inserting a name shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
        "description",
        "releaseYear",
        "urlAlias",
        "poster",
        "countEpisodes",
        "lastEpisodeId",
        "lastEpisodeNumber",
        "genres",
        "isFavorite",
        "favoritesCount",
        "hasTrailer",
        "countAvailableEpisodes",
        "countPaidEpisodes",
        "viewsCount",
        "badge",
        "ageLimit",
    )

    /**
     * Serves the properties the DTO requires; any null it yields is turned into an unexpectedNull
     * failure in fromJson, and the string argument only names the property for error reporting.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * stringAdapter and nullableStringAdapter come from the same lookup and differ only in
     * declared Kotlin nullability, so the non-null rule for title is enforced by the ?: throw in
     * fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    /**
     * Looked up with the boxed Integer class so that optional ids and counts can come back as null
     * instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "lastEpisodeId")

    private val listOfGenreDtoAdapter: JsonAdapter<List<GenreDto>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, GenreDto::class.java),
            emptySet(), "genres")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isFavorite")

    /**
     * The buffer capacity 34 is exactly the length of the label built here, so the builder never
     * grows.
     */
    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("TitleItemDto").append(')')
    }

    public override fun fromJson(reader: JsonReader): TitleItemDto {
        // Every property starts as null. After the loop, null on an optional property means the
        // key was absent or held an explicit JSON null; a required property can only still be null
        // if its key was absent, because its branch throws on an explicit null.
        var id: Int? = null
        var title: String? = null
        var description: String? = null
        var releaseYear: String? = null
        var urlAlias: String? = null
        var poster: String? = null
        var countEpisodes: Int? = null
        var lastEpisodeId: Int? = null
        var lastEpisodeNumber: Int? = null
        var genres: List<GenreDto>? = null
        var isFavorite: Boolean? = null
        var favoritesCount: Int? = null
        var hasTrailer: Boolean? = null
        var countAvailableEpisodes: Int? = null
        var countPaidEpisodes: Int? = null
        var viewsCount: Int? = null
        var badge: String? = null
        var ageLimit: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that appears twice is read twice, and the later value overwrites the earlier
            // one.
            when (reader.selectName(options)) {
                // Required properties reject an explicit JSON null immediately with
                // unexpectedNull; an absent key is caught only later by missingProperty.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> title = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("title", "title", reader)
                // Optional properties take whatever the delegate returns, so a JSON null and a
                // missing key both leave null.
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> releaseYear = nullableStringAdapter.fromJson(reader)
                4 -> urlAlias = nullableStringAdapter.fromJson(reader)
                5 -> poster = nullableStringAdapter.fromJson(reader)
                6 -> countEpisodes = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("countEpisodes", "countEpisodes", reader)
                7 -> lastEpisodeId = nullableIntAdapter.fromJson(reader)
                8 -> lastEpisodeNumber = nullableIntAdapter.fromJson(reader)
                9 -> genres = listOfGenreDtoAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("genres", "genres", reader)
                10 -> isFavorite = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isFavorite", "isFavorite", reader)
                11 -> favoritesCount = nullableIntAdapter.fromJson(reader)
                12 -> hasTrailer = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("hasTrailer", "hasTrailer", reader)
                13 -> countAvailableEpisodes = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("countAvailableEpisodes", "countAvailableEpisodes",
                    reader)
                14 -> countPaidEpisodes = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("countPaidEpisodes", "countPaidEpisodes", reader)
                15 -> viewsCount = nullableIntAdapter.fromJson(reader)
                16 -> badge = nullableStringAdapter.fromJson(reader)
                17 -> ageLimit = intAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("ageLimit", "ageLimit", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so the name is skipped first;
                    // skipValue then discards the whole value, including any nested object or
                    // array.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, reached only once hasNext reports no more members.
        reader.endObject()
        // Required values are checked in constructor-argument order, so the first absent one is
        // reported: for {"id":5,"title":"A"}, id and title pass and the error names countEpisodes.
        return TitleItemDto(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description = description,
            releaseYear = releaseYear,
            urlAlias = urlAlias,
            poster = poster,
            countEpisodes = countEpisodes ?: throw Util.missingProperty("countEpisodes", "countEpisodes",
                reader),
            lastEpisodeId = lastEpisodeId,
            lastEpisodeNumber = lastEpisodeNumber,
            genres = genres ?: throw Util.missingProperty("genres", "genres", reader),
            isFavorite = isFavorite ?: throw Util.missingProperty("isFavorite", "isFavorite", reader),
            favoritesCount = favoritesCount,
            hasTrailer = hasTrailer ?: throw Util.missingProperty("hasTrailer", "hasTrailer", reader),
            countAvailableEpisodes = countAvailableEpisodes ?:
                throw Util.missingProperty("countAvailableEpisodes", "countAvailableEpisodes", reader),
            countPaidEpisodes = countPaidEpisodes ?: throw Util.missingProperty("countPaidEpisodes",
                "countPaidEpisodes", reader),
            viewsCount = viewsCount,
            badge = badge,
            ageLimit = ageLimit ?: throw Util.missingProperty("ageLimit", "ageLimit", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: TitleItemDto?) {
        // A null DTO is rejected before anything is written, so the writer is left untouched.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in table order; for optional properties holding null, the writer's
        // serializeNulls setting decides whether the key appears in the output.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("releaseYear")
        nullableStringAdapter.toJson(writer, value_.releaseYear)
        writer.name("urlAlias")
        nullableStringAdapter.toJson(writer, value_.urlAlias)
        writer.name("poster")
        nullableStringAdapter.toJson(writer, value_.poster)
        writer.name("countEpisodes")
        intAdapter.toJson(writer, value_.countEpisodes)
        writer.name("lastEpisodeId")
        nullableIntAdapter.toJson(writer, value_.lastEpisodeId)
        writer.name("lastEpisodeNumber")
        nullableIntAdapter.toJson(writer, value_.lastEpisodeNumber)
        writer.name("genres")
        listOfGenreDtoAdapter.toJson(writer, value_.genres)
        writer.name("isFavorite")
        booleanAdapter.toJson(writer, value_.isFavorite)
        writer.name("favoritesCount")
        nullableIntAdapter.toJson(writer, value_.favoritesCount)
        writer.name("hasTrailer")
        booleanAdapter.toJson(writer, value_.hasTrailer)
        writer.name("countAvailableEpisodes")
        intAdapter.toJson(writer, value_.countAvailableEpisodes)
        writer.name("countPaidEpisodes")
        intAdapter.toJson(writer, value_.countPaidEpisodes)
        writer.name("viewsCount")
        nullableIntAdapter.toJson(writer, value_.viewsCount)
        writer.name("badge")
        nullableStringAdapter.toJson(writer, value_.badge)
        writer.name("ageLimit")
        intAdapter.toJson(writer, value_.ageLimit)
        writer.endObject()
    }
}
