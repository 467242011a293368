/*
 * Converts between JSON objects with snake_case keys and ViewItemHistoryParser, reading and
 * writing each of the eight fields through a type adapter obtained from the Moshi instance at
 * construction. fromJson collects values into nullable locals while walking the object and builds
 * the data class only after endObject, so keys may come in any order and unknown keys are skipped.
 * A JSON null under any known key fails at once, while a key absent from the object fails only
 * when the instance is built. toJson writes all eight keys in a fixed order with the same
 * adapters. The adapter keeps no state beyond those adapters and the name options.
 */
package alnera.ru.common.data.api.request.vod.viewhistory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import alnera.ru.common.data.api.request.vod.item.ViewStatusParser

class ViewItemHistoryParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ViewItemHistoryParser>() {

    /**
     * The position of each name here is the index selectName returns, so this order must match the
     * when branches in fromJson; for example "duration_sec" is index 4 and fills duration.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "foreign_id",
        "service_id",
        "film_id",
        "title",
        "duration_sec",
        "is_series",
        "view_status",
        "age_limit"
    )

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "foreignId")

    /**
     * This one Int adapter serves serviceId, filmId and ageLimit, and the Long adapter above
     * serves both foreignId and duration; the label string names only the first of those fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "serviceId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isSeries")

    private val viewStatusParserAdapter: JsonAdapter<ViewStatusParser> =
        moshi.adapter(ViewStatusParser::class.java, emptySet(), "viewStatusParser")

    override fun fromJson(reader: JsonReader): ViewItemHistoryParser {
        // Each local starts as null so that, after the loop, null means the key never appeared in
        // the object.
        var foreignId: Long? = null
        var serviceId: Int? = null
        var filmId: Int? = null
        var title: String? = null
        var duration: Long? = null
        var isSeries: Boolean? = null
        var viewStatusParser: ViewStatusParser? = null
        var ageLimit: Int? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A duplicate key overwrites the earlier value, since each branch simply assigns.
                0 -> foreignId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "foreignId",
                    "foreign_id",
                    reader
                )

                1 -> serviceId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "serviceId",
                    "service_id",
                    reader
                )

                2 -> filmId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "filmId",
                    "film_id",
                    reader
                )

                3 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "title",
                    "title",
                    reader
                )

                4 -> duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "duration",
                    "duration_sec",
                    reader
                )

                5 -> isSeries = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isSeries",
                    "is_series",
                    reader
                )

                6 -> viewStatusParser =
                    viewStatusParserAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "viewStatusParser",
                        "view_status",
                        reader
                    )

                7 -> ageLimit = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "ageLimit",
                    "age_limit",
                    reader
                )

                -1 -> {
                    // Unknown keys, such as an extra "poster" entry, yield -1 and have both name
                    // and value consumed so the reader is positioned at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // endObject runs before any required-field check, so the whole object is consumed even
        // when construction then fails.
        reader.endObject()

        // Missing keys are checked in argument order, so an object lacking both title and
        // age_limit reports title.
        return ViewItemHistoryParser(
            foreignId = foreignId ?: throw Util.missingProperty(
                "foreignId",
                "foreign_id",
                reader
            ),
            serviceId = serviceId ?: throw Util.missingProperty(
                "serviceId",
                "service_id",
                reader
            ),
            filmId = filmId ?: throw Util.missingProperty(
                "filmId",
                "film_id",
                reader
            ),
            title = title ?: throw Util.missingProperty(
                "title",
                "title",
                reader
            ),
            duration = duration ?: throw Util.missingProperty(
                "duration",
                "duration_sec",
                reader
            ),
            isSeries = isSeries ?: throw Util.missingProperty(
                "isSeries",
                "is_series",
                reader
            ),
            viewStatusParser = viewStatusParser ?: throw Util.missingProperty(
                "viewStatusParser",
                "view_status",
                reader
            ),
            ageLimit = ageLimit ?: throw Util.missingProperty(
                "ageLimit",
                "age_limit",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: ViewItemHistoryParser?) {
        // fromJson never returns null, and this side likewise rejects a null value instead of
        // writing a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("foreign_id")
        longAdapter.toJson(writer, value_.foreignId)

        writer.name("service_id")
        intAdapter.toJson(writer, value_.serviceId)

        writer.name("film_id")
        intAdapter.toJson(writer, value_.filmId)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("duration_sec")
        longAdapter.toJson(writer, value_.duration)

        writer.name("is_series")
        booleanAdapter.toJson(writer, value_.isSeries)

        writer.name("view_status")
        viewStatusParserAdapter.toJson(writer, value_.viewStatusParser)

        writer.name("age_limit")
        intAdapter.toJson(writer, value_.ageLimit)

        writer.endObject()
    }

    /**
     * The capacity 43 is the exact length of the resulting text,
     * GeneratedJsonAdapter(ViewItemHistoryParser).
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ViewItemHistoryParser").append(')')
    }

}
