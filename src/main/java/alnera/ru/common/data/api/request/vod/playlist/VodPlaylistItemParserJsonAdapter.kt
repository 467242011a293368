/*
 * Converts one playlist entry between JSON and VodPlaylistItemParser using Moshi's streaming
 * reader and writer. The constructor asks Moshi once for one adapter per value type, and all
 * fields of that type share it. fromJson matches each key against the options table and keeps the
 * latest value per field in a local variable. It builds the object only after the closing brace,
 * and fails if any required field was absent. toJson writes all 25 keys back in the table's order
 * under the same snake_case names, so both directions use the same key set.
 */
package alnera.ru.common.data.api.request.vod.playlist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import alnera.ru.common.data.api.request.vod.item.ViewStatusParser

class VodPlaylistItemParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VodPlaylistItemParser>() {
    /**
     * Key table for selectName: a key's position here is its branch number in fromJson, with
     * foreign_id at 0 and quote at 24. Inserting or reordering a name means renumbering every
     * branch after it. Names must match exactly, case included, and any other key comes back as
     * -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "foreign_id",
            "film_id",
            "service_id",
            "title",
            "poster",
            "poster_mid",
            "poster_thumb",
            "poster_horiz",
            "poster_horiz_mid",
            "background_horiz",
            "background_horiz_mid",
            "logotype",
            "is_series",
            "rating_kinopoisk",
            "rating_imdb",
            "categories",
            "genres",
            "countries",
            "year",
            "age_limit",
            "duration_sec",
            "seasons_total",
            "view_status",
            "story",
            "quote",
        )

    /**
     * The label passed to moshi.adapter only names the field if the lookup fails. The adapter
     * itself serves foreign_id, film_id and duration_sec alike.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType,
            emptySet(),
            "foreignId",
        )

    /**
     * Primitive Int adapter shared by service_id, year and age_limit. The nullable seasons_total
     * uses the boxed adapter further down instead.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "serviceId",
        )

    /**
     * Shared by the required text fields title, rating_kinopoisk, rating_imdb and story. The
     * caller turns a JSON null read through it into an error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    /**
     * Same String type as stringAdapter but typed as nullable, so the poster, background, logotype
     * and quote fields can hold null without an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "poster",
        )

    /**
     * Reads is_series, which is stored in the isSerials property.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "isSerials",
        )

    /**
     * Generic element types must be boxed, hence javaObjectType. The resulting adapter reads the
     * categories array of numbers.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(),
            "categories",
        )

    /**
     * Used for both genres and countries.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "genres",
        )

    /**
     * Boxed Int, so a seasons_total that is JSON null or absent ends up as null rather than an
     * error.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "seasonsTotal",
        )

    /**
     * Delegates view_status to whatever adapter this Moshi instance resolves for ViewStatusParser.
     * A null or absent value leaves viewStatusParser null.
     */
    private val nullableViewStatusParserAdapter: JsonAdapter<ViewStatusParser?> =
        moshi.adapter(
            ViewStatusParser::class.java,
            emptySet(),
            "viewStatusParser",
        )

    /**
     * The capacity 43 equals the result's length: 21 characters of prefix, 21 for the class name
     * and one closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("VodPlaylistItemParser")
        append(')')
    }

    /**
     * Expects the reader to be positioned at a JSON object. beginObject fails on any other token,
     * JSON null included, so callers that need null must wrap this adapter with nullSafe().
     */
    override fun fromJson(reader: JsonReader): VodPlaylistItemParser {
        reader.beginObject()
        // Every variable starts as null, meaning the key has not been seen yet. For nullable
        // fields this also stands for absent, so a missing poster and an explicit null poster
        // produce the same result.
        var foreignId: Long? = null
        var filmId: Long? = null
        var serviceId: Int? = null
        var title: String? = null
        var poster: String? = null
        var posterMid: String? = null
        var posterThumb: String? = null
        var posterHoriz: String? = null
        var posterHorizMid: String? = null
        var backgroundHoriz: String? = null
        var backgroundHorizMid: String? = null
        var logotype: String? = null
        var is_series: Boolean? = null
        var kinopoisk: String? = null
        var imdb: String? = null
        var categories: List<Int>? = null
        var genres: List<String>? = null
        var countries: List<String>? = null
        var year: Int? = null
        var ageLimit: Int? = null
        var duration: Long? = null
        var seasonsTotal: Int? = null
        var viewStatus: ViewStatusParser? = null
        var story: String? = null
        var quote: String? = null
        // If a key repeats, its branch just overwrites the variable, so the last occurrence wins.
        // For example, two year keys with 2001 and then 2005 give 2005.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both skips are needed: skipping only the name would leave its value to be
                    // read as the next key and break the loop.
                    reader.skipValue()
                }

                // A required field throws unexpectedNull when its key is present with a null
                // value, naming both the Kotlin property and the JSON key. Absence is checked
                // separately after the loop.
                0 -> {
                    foreignId =
                        longAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "foreignId",
                            "foreign_id",
                            reader,
                        )
                }

                1 -> {
                    filmId =
                        longAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "filmId",
                            "film_id",
                            reader,
                        )
                }

                2 -> {
                    serviceId =
                        intAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "serviceId",
                            "service_id",
                            reader,
                        )
                }

                3 -> {
                    title =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "title",
                            "title",
                            reader,
                        )
                }

                // Nullable fields take whatever the adapter returns, null included, with no check.
                4 -> {
                    poster = nullableStringAdapter.fromJson(reader)
                }

                5 -> {
                    posterMid = nullableStringAdapter.fromJson(reader)
                }

                6 -> {
                    posterThumb = nullableStringAdapter.fromJson(reader)
                }

                7 -> {
                    posterHoriz = nullableStringAdapter.fromJson(reader)
                }

                8 -> {
                    posterHorizMid = nullableStringAdapter.fromJson(reader)
                }

                9 -> {
                    backgroundHoriz = nullableStringAdapter.fromJson(reader)
                }

                10 -> {
                    backgroundHorizMid = nullableStringAdapter.fromJson(reader)
                }

                11 -> {
                    logotype = nullableStringAdapter.fromJson(reader)
                }

                // The JSON key is_series feeds the property isSerials, and the error names both
                // spellings.
                12 -> {
                    is_series =
                        booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "isSerials",
                            "is_series",
                            reader,
                        )
                }

                // Ratings are kept as required strings rather than numbers, and each must be
                // present and non-null.
                13 -> {
                    kinopoisk =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "ratingKinopoisk",
                            "rating_kinopoisk",
                            reader,
                        )
                }

                14 -> {
                    imdb =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "ratingImdb",
                            "rating_imdb",
                            reader,
                        )
                }

                // An empty array is accepted and yields an empty list. Only null or absence fails.
                15 -> {
                    categories =
                        listOfIntAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "categories",
                            "categories",
                            reader,
                        )
                }

                16 -> {
                    genres =
                        listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "genres",
                            "genres",
                            reader,
                        )
                }

                17 -> {
                    countries =
                        listOfStringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "countries",
                            "countries",
                            reader,
                        )
                }

                18 -> {
                    year =
                        intAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "year",
                            "year",
                            reader,
                        )
                }

                19 -> {
                    ageLimit =
                        intAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "ageLimit",
                            "age_limit",
                            reader,
                        )
                }

                // duration_sec is read as a Long into the duration property, so the value stays in
                // seconds.
                20 -> {
                    duration =
                        longAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "duration",
                            "duration_sec",
                            reader,
                        )
                }

                21 -> {
                    seasonsTotal = nullableIntAdapter.fromJson(reader)
                }

                22 -> {
                    viewStatus = nullableViewStatusParserAdapter.fromJson(reader)
                }

                // story is required and non-null, unlike quote, which follows it and is optional.
                23 -> {
                    story =
                        stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                            "story",
                            "story",
                            reader,
                        )
                }

                24 -> {
                    quote = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        // The closing brace is consumed before the checks below, so the reader is already past
        // this object. Any missingProperty error then reports the reader's current path.
        reader.endObject()
        // Required values are checked in constructor order, so when several are missing only the
        // first is reported. For example, with filmId and title both missing, the error names
        // filmId.
        return VodPlaylistItemParser(
            foreignId = foreignId ?: throw missingProperty(
                "foreignId",
                "foreign_id",
                reader,
            ),
            filmId = filmId ?: throw missingProperty(
                "filmId",
                "film_id",
                reader,
            ),
            serviceId = serviceId ?: throw missingProperty(
                "serviceId",
                "service_id",
                reader
            ),
            title = title ?: throw missingProperty(
                "title",
                "title",
                reader,
            ),
            poster = poster,
            posterMid = posterMid,
            posterThumb = posterThumb,
            posterHorizontal = posterHoriz,
            posterHorizontalMid = posterHorizMid,
            backgroundHorizontal = backgroundHoriz,
            backgroundHorizontalMid = backgroundHorizMid,
            logotype = logotype,
            isSerials = is_series ?: throw missingProperty(
                "isSerials",
                "is_series",
                reader,
            ),
            ratingKinopoisk = kinopoisk ?: throw missingProperty(
                "ratingKinopoisk",
                "rating_kinopoisk",
                reader,
            ),
            ratingImdb = imdb ?: throw missingProperty(
                "ratingImdb",
                "rating_imdb",
                reader,
            ),
            categories = categories ?: throw missingProperty(
                "categories",
                "categories",
                reader,
            ),
            genres = genres ?: throw missingProperty(
                "genres",
                "genres",
                reader,
            ),
            countries = countries ?: throw missingProperty(
                "countries",
                "countries",
                reader,
            ),
            year = year ?: throw missingProperty(
                "year",
                "year",
                reader,
            ),
            ageLimit = ageLimit ?: throw missingProperty(
                "ageLimit",
                "age_limit",
                reader,
            ),
            duration = duration ?: throw missingProperty(
                "duration",
                "duration_sec",
                reader,
            ),
            seasonsTotal = seasonsTotal,
            viewStatusParser = viewStatus,
            story = story ?: throw missingProperty(
                "story",
                "story",
                reader,
            ),
            quote = quote,
        )
    }

    /**
     * Writes the fields in the same order as the options table. Nullable properties reach their
     * adapters as null, and whether the key then appears with a null value depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value: VodPlaylistItemParser?,
    ) {
        // Null input is rejected here, and the message points to nullSafe() as the way to allow
        // it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("foreign_id")
        longAdapter.toJson(writer, value.foreignId)
        writer.name("film_id")
        longAdapter.toJson(writer, value.filmId)
        writer.name("service_id")
        intAdapter.toJson(writer, value.serviceId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("poster")
        nullableStringAdapter.toJson(writer, value.poster)
        writer.name("poster_mid")
        nullableStringAdapter.toJson(writer, value.posterMid)
        writer.name("poster_thumb")
        nullableStringAdapter.toJson(writer, value.posterThumb)
        writer.name("poster_horiz")
        nullableStringAdapter.toJson(writer, value.posterHorizontal)
        writer.name("poster_horiz_mid")
        nullableStringAdapter.toJson(writer, value.posterHorizontalMid)
        writer.name("background_horiz")
        nullableStringAdapter.toJson(writer, value.backgroundHorizontal)
        writer.name("background_horiz_mid")
        nullableStringAdapter.toJson(writer, value.backgroundHorizontalMid)
        writer.name("logotype")
        nullableStringAdapter.toJson(writer, value.logotype)
        writer.name("is_series")
        booleanAdapter.toJson(writer, value.isSerials)
        writer.name("rating_kinopoisk")
        stringAdapter.toJson(writer, value.ratingKinopoisk)
        writer.name("rating_imdb")
        stringAdapter.toJson(writer, value.ratingImdb)
        writer.name("categories")
        listOfIntAdapter.toJson(writer, value.categories)
        writer.name("genres")
        listOfStringAdapter.toJson(writer, value.genres)
        writer.name("countries")
        listOfStringAdapter.toJson(writer, value.countries)
        writer.name("year")
        intAdapter.toJson(writer, value.year)
        writer.name("age_limit")
        intAdapter.toJson(writer, value.ageLimit)
        writer.name("duration_sec")
        longAdapter.toJson(writer, value.duration)
        writer.name("seasons_total")
        nullableIntAdapter.toJson(writer, value.seasonsTotal)
        writer.name("view_status")
        nullableViewStatusParserAdapter.toJson(writer, value.viewStatusParser)
        writer.name("story")
        stringAdapter.toJson(writer, value.story)
        writer.name("quote")
        nullableStringAdapter.toJson(writer, value.quote)
        writer.endObject()
    }
}
