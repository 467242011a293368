/*
 * Converts AdsGlobalPostrollParser to and from a one-key JSON object keyed postroll_timeout, using
 * Moshi's Long adapter for the value. Parsing ignores extra keys, but the postroll_timeout key
 * must be present and non-null.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsGlobalPostrollParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsGlobalPostrollParser>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("postroll_timeout")

    private val longAdapter = moshi.adapter<Long>(
        Long::class.java, setOf(), "postrollTimeout"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(AdsGlobalPostrollParser)"
    }

    override fun fromJson(reader: JsonReader): AdsGlobalPostrollParser {
        reader.beginObject()
        var postrollTimeout: Long? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated postroll_timeout key is read each time and the last value is kept, so
                // {"postroll_timeout":5,"postroll_timeout":9} gives 9.
                0 -> postrollTimeout = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "postrollTimeout", "postroll_timeout", reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AdsGlobalPostrollParser(
            postrollTimeout = postrollTimeout
                ?: throw Util.missingProperty(
                    "postrollTimeout", "postroll_timeout", reader
                )
        )
    }

    /**
     * Writes exactly one key for any non-null value, so its output parses back through fromJson
     * above.
     */
    override fun toJson(writer: JsonWriter, value_: AdsGlobalPostrollParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("postroll_timeout")
        longAdapter.toJson(writer, value_.postrollTimeout)
        writer.endObject()
    }
}
