/*
 * Converts JSON objects to VodItemParser values with Moshi, and converts them back. The
 * constructor builds one adapter per value type from the shared Moshi instance. fromJson matches
 * each key against a fixed option list, passes the value to the matching adapter and keeps the
 * result in a local variable. Unknown keys are skipped. After the object closes, a required field
 * that never appeared raises a missing-property error. The object is then built by the plain
 * constructor when "paid" was read, or by a reflective constructor that takes a bitmask of
 * defaulted parameters when it was not. toJson writes every property back under the same keys.
 */
package alnera.ru.common.data.api.request.vod.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class VodItemParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VodItemParser>() {
    /**
     * The order of these keys matters. selectName returns the position of the matched key, and the
     * when branches in fromJson, including the mask bit for "paid" at index 22, depend on these
     * positions. Inserting a key in the middle shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("foreign_id", "service_id", "title", "description",
            "quote", "year", "poster", "poster_mid", "poster_thumb", "poster_horiz",
            "poster_horiz_mid", "background_horiz", "background_horiz_mid", "logotype",
            "is_series", "is_free", "age_limit", "season_list", "people", "packs",
            "rating_kinopoisk", "rating_imdb", "paid", "genres", "countries", "view_status",
            "duration", "trailers", "screenshots")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "foreignId")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "serviceId")

    /**
     * Shared by title, year, age_limit and both ratings. A JSON null comes back as null, and each
     * caller turns that into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "title")

    /**
     * Same String type as stringAdapter, but the result is kept nullable: description, quote, the
     * poster and background fields and logotype may be JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "description")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isSerials")

    /**
     * Absent or JSON null season_list, people and packs values simply stay null, because these
     * adapters' results are never checked.
     */
    private val nullableListOfSeasonParserAdapter: JsonAdapter<List<SeasonParser>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SeasonParser::class.java),
            emptySet(), "seasonList")

    private val nullableListOfPeopleParserAdapter: JsonAdapter<List<PeopleParser>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PeopleParser::class.java),
            emptySet(), "people")

    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(), "packsId")

    /**
     * Shared by genres and countries. Unlike the nullable list adapters, a null result here is
     * rejected by the caller.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
            emptySet(), "genres")

    private val viewStatusParserAdapter: JsonAdapter<ViewStatusParser> =
            moshi.adapter(ViewStatusParser::class.java, emptySet(), "viewStatusParser")

    /**
     * Uses the boxed Long type, so a JSON null duration yields null. foreign_id instead goes
     * through the primitive longAdapter and must not be null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "duration")

    private val listOfVodTrailersParserAdapter: JsonAdapter<List<VodTrailersParser>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            VodTrailersParser::class.java), emptySet(), "trailers")

    private val listOfScreenshotParserAdapter: JsonAdapter<List<ScreenshotParser>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            ScreenshotParser::class.java), emptySet(), "screenshots")

    @Volatile
    private var constructorRef: Constructor<VodItemParser>? = null


    /**
     * The capacity of 35 equals the length of the built text: 21 + 13 + 1 characters.
     */
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("VodItemParser").append(')') }

    /**
     * Reads one JSON object into a VodItemParser. Each value is kept in a nullable local until
     * endObject, so required fields can be checked only after all keys have been seen.
     */
    override fun fromJson(reader: JsonReader): VodItemParser {
        var foreignId: Long? = null
        var serviceId: Int? = null
        var title: String? = null
        var description: String? = null
        var quote: String? = null
        var year: String? = null
        var poster: String? = null
        var posterMid: String? = null
        var posterThumb: String? = null
        var posterHorizontal: String? = null
        var posterHorizontalMid: String? = null
        var backgroundHorizontal: String? = null
        var backgroundHorizontalMid: String? = null
        var logotype: String? = null
        var isSerials: Boolean? = null
        var isFree: Boolean? = null
        var ageLimit: String? = null
        var seasonList: List<SeasonParser>? = null
        var people: List<PeopleParser>? = null
        var packsId: List<Long>? = null
        var ratingKinopoisk: String? = null
        var ratingImdb: String? = null
        // Not nullable like the others, because whether "paid" appeared is tracked by mask. This
        // false value reaches the object only through the reflective path, where the set mask bit
        // tells the constructor to use its own default instead.
        var isPaid = false
        var genres: List<Int>? = null
        var countries: List<Int>? = null
        var viewStatusParser: ViewStatusParser? = null
        var duration: Long? = null
        var trailers: List<VodTrailersParser>? = null
        var screenshots: List<ScreenshotParser>? = null
        // A cleared bit marks a parameter that was read from JSON rather than left to its default
        var mask = -1
        reader.beginObject()
        // A key that appears twice is read twice, and the later value overwrites the earlier one.
        while (reader.hasNext()) {
            // Yields the index of the matching key in options, or -1 for a key not listed there.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be discarded so the reader stays positioned
                    // on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                // For required fields, a JSON null fails at once with unexpectedNull, naming both
                // the property and the JSON key. A key that never appears is caught only after
                // endObject, by missingProperty.
                0 -> foreignId = longAdapter.fromJson(reader) ?: throw unexpectedNull("foreignId",
                            "foreign_id", reader)
                1 -> serviceId = intAdapter.fromJson(reader) ?: throw unexpectedNull("serviceId",
                        "service_id", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw unexpectedNull("title",
                            "title", reader)
                // Nullable fields need no later check: an absent key and a JSON null both leave
                // null.
                3 -> description = nullableStringAdapter.fromJson(reader)
                4 -> quote = nullableStringAdapter.fromJson(reader)
                5 -> year = stringAdapter.fromJson(reader) ?: throw unexpectedNull("year", "year",
                            reader)
                6 -> poster = nullableStringAdapter.fromJson(reader)
                7 -> posterMid = nullableStringAdapter.fromJson(reader)
                8 -> posterThumb = nullableStringAdapter.fromJson(reader)
                9 -> posterHorizontal = nullableStringAdapter.fromJson(reader)
                10 -> posterHorizontalMid = nullableStringAdapter.fromJson(reader)
                11 -> backgroundHorizontal = nullableStringAdapter.fromJson(reader)
                12 -> backgroundHorizontalMid = nullableStringAdapter.fromJson(reader)
                13 -> logotype = nullableStringAdapter.fromJson(reader)
                14 -> isSerials = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isSerials",
                        "is_series", reader)
                15 -> isFree = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isFree",
                        "is_free", reader)
                16 -> ageLimit = stringAdapter.fromJson(reader) ?: throw unexpectedNull("ageLimit",
                        "age_limit", reader)
                17 -> seasonList = nullableListOfSeasonParserAdapter.fromJson(reader)
                18 -> people = nullableListOfPeopleParserAdapter.fromJson(reader)
                19 -> packsId = nullableListOfLongAdapter.fromJson(reader)
                20 -> ratingKinopoisk = stringAdapter.fromJson(reader) ?: throw
                        unexpectedNull("ratingKinopoisk", "rating_kinopoisk", reader)
                21 -> ratingImdb = stringAdapter.fromJson(reader) ?: throw
                        unexpectedNull("ratingImdb", "rating_imdb", reader)
                22 -> {
                    isPaid = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isPaid",
                            "paid", reader)
                    // -4194305 has every bit set except bit 22, i.e. 0xFFBFFFFF. AND-ing with it
                    // clears just the bit for "paid", which is option index 22.
                    mask = mask and -4194305
                }
                23 -> genres = listOfIntAdapter.fromJson(reader) ?: throw unexpectedNull("genres",
                        "genres", reader)
                24 -> countries = listOfIntAdapter.fromJson(reader) ?: throw unexpectedNull("countries",
                        "countries", reader)
                25 -> viewStatusParser = viewStatusParserAdapter.fromJson(reader) ?: throw unexpectedNull("viewStatusParser",
                        "view_status", reader)
                26 -> duration = nullableLongAdapter.fromJson(reader)
                27 -> trailers = listOfVodTrailersParserAdapter.fromJson(reader) ?: throw unexpectedNull("trailers",
                        "trailers", reader)
                28 -> screenshots = listOfScreenshotParserAdapter.fromJson(reader) ?: throw unexpectedNull("screenshots",
                        "screenshots", reader)
            }
        }
        reader.endObject()
        // Because only the "paid" branch changes mask, this equality holds exactly when "paid" was
        // read. In that case every argument is known and the ordinary constructor runs without
        // reflection. Otherwise mask is still -1.
        if (mask == -4194305) {
            return VodItemParser(
                    foreignId = foreignId ?: throw missingProperty("foreignId",
                        "foreign_id", reader),
                    serviceId = serviceId ?: throw missingProperty("serviceId",
                        "service_id", reader),
                    title = title ?: throw missingProperty("title", "title", reader),
                    description = description,
                    quote = quote,
                    year = year ?: throw missingProperty("year", "year", reader),
                    poster = poster,
                    posterMid = posterMid,
                    posterThumb = posterThumb,
                    posterHorizontal = posterHorizontal,
                    posterHorizontalMid = posterHorizontalMid,
                    backgroundHorizontal = backgroundHorizontal,
                    backgroundHorizontalMid = backgroundHorizontalMid,
                    logotype = logotype,
                    isSerials = isSerials ?: throw missingProperty("isSerials",
                        "is_series", reader),
                    isFree = isFree ?: throw missingProperty("isFree", "is_free", reader),
                    ageLimit = ageLimit ?: throw missingProperty("ageLimit", "age_limit",
                        reader),
                    seasonList = seasonList,
                    people = people,
                    packsId = packsId,
                    ratingKinopoisk = ratingKinopoisk ?: throw
                        missingProperty("ratingKinopoisk", "rating_kinopoisk", reader),
                    ratingImdb = ratingImdb ?: throw missingProperty("ratingImdb",
                        "rating_imdb", reader),
                    isPaid = isPaid,
                    genres = genres ?: throw missingProperty("genres", "genres", reader),
                    countries = countries ?: throw missingProperty("countries", "countries",
                        reader),
                    viewStatusParser = viewStatusParser ?: throw
                        missingProperty("viewStatusParser", "view_status", reader),
                    duration = duration,
                    trailers = trailers ?: throw missingProperty("trailers", "trailers", reader),
                    screenshots = screenshots ?: throw missingProperty("screenshots",
                        "screenshots", reader)
                )
        } else {
            // The type list must match VodItemParser's constructor parameters in order, followed
            // by the Int mask and the marker type. Long, Int and Boolean are primitive types here,
            // while duration uses the boxed Long. If the class's parameters change, this lookup
            // fails with NoSuchMethodException.
            val localConstructor: Constructor<VodItemParser> =
                this.constructorRef ?: VodItemParser::class.java.getDeclaredConstructor(
                    Long::class.java, Int::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Boolean::class.java, Boolean::class.java,
                    String::class.java, List::class.java, List::class.java, List::class.java,
                    String::class.java, String::class.java, Boolean::class.java, List::class.java,
                    List::class.java, ViewStatusParser::class.java, Long::class.javaObjectType,
                    List::class.java, List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Required values are checked exactly as in the plain path. The mask lets the class
            // apply its own default wherever a bit is still set, here bit 22 for the placeholder
            // isPaid, and the final null fills the marker parameter.
            return localConstructor.newInstance(
                foreignId ?: throw missingProperty("foreignId", "foreign_id", reader),
                serviceId ?: throw missingProperty("serviceId", "service_id", reader),
                title ?: throw missingProperty("title", "title", reader),
                description,
                quote,
                year ?: throw missingProperty("year", "year", reader),
                poster,
                posterMid,
                posterThumb,
                posterHorizontal,
                posterHorizontalMid,
                backgroundHorizontal,
                backgroundHorizontalMid,
                logotype,
                isSerials ?: throw missingProperty("isSerials", "is_series", reader),
                isFree ?: throw missingProperty("isFree", "is_free", reader),
                ageLimit ?: throw missingProperty("ageLimit", "age_limit", reader),
                seasonList,
                people,
                packsId,
                ratingKinopoisk ?: throw missingProperty("ratingKinopoisk",
                    "rating_kinopoisk", reader),
                ratingImdb ?: throw missingProperty("ratingImdb", "rating_imdb", reader),
                isPaid,
                genres ?: throw missingProperty("genres", "genres", reader),
                countries ?: throw missingProperty("countries", "countries", reader),
                viewStatusParser ?: throw missingProperty("viewStatusParser", "view_status",
                    reader),
                duration,
                trailers ?: throw missingProperty("trailers", "trailers", reader),
                screenshots ?: throw missingProperty("screenshots", "screenshots", reader),
                mask,
                null
            )
        }
    }

    /**
     * A null value is rejected here. Callers that need to write null must use the nullSafe
     * wrapper, which handles null before this method is called.
     */
    override fun toJson(writer: JsonWriter, value: VodItemParser?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 29 keys are written in the same order as options. Whether null-valued entries
        // actually appear in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("foreign_id")
        longAdapter.toJson(writer, value.foreignId)
        writer.name("service_id")
        intAdapter.toJson(writer, value.serviceId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("quote")
        nullableStringAdapter.toJson(writer, value.quote)
        writer.name("year")
        stringAdapter.toJson(writer, value.year)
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
        writer.name("is_free")
        booleanAdapter.toJson(writer, value.isFree)
        writer.name("age_limit")
        stringAdapter.toJson(writer, value.ageLimit)
        writer.name("season_list")
        nullableListOfSeasonParserAdapter.toJson(writer, value.seasonList)
        writer.name("people")
        nullableListOfPeopleParserAdapter.toJson(writer, value.people)
        // The packsId property is written under "packs", the same key fromJson reads it from.
        writer.name("packs")
        nullableListOfLongAdapter.toJson(writer, value.packsId)
        writer.name("rating_kinopoisk")
        stringAdapter.toJson(writer, value.ratingKinopoisk)
        writer.name("rating_imdb")
        stringAdapter.toJson(writer, value.ratingImdb)
        writer.name("paid")
        booleanAdapter.toJson(writer, value.isPaid)
        writer.name("genres")
        listOfIntAdapter.toJson(writer, value.genres)
        writer.name("countries")
        listOfIntAdapter.toJson(writer, value.countries)
        writer.name("view_status")
        viewStatusParserAdapter.toJson(writer, value.viewStatusParser)
        writer.name("duration")
        nullableLongAdapter.toJson(writer, value.duration)
        writer.name("trailers")
        listOfVodTrailersParserAdapter.toJson(writer, value.trailers)
        writer.name("screenshots")
        listOfScreenshotParserAdapter.toJson(writer, value.screenshots)
        writer.endObject()
    }
}
