/*
 * Reads and writes AdsGlobalPauserollParser as a JSON object with one required Long key,
 * pauseroll_timeout. fromJson loops over the object's keys, keeps the value of pauseroll_timeout
 * and skips every other key; toJson writes just that key.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsGlobalPauserollParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsGlobalPauserollParser>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("pauseroll_timeout")

    private val longAdapter = moshi.adapter<Long>(
        Long::class.java, setOf(), "pauserollTimeout"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(AdsGlobalPauserollParser)"
    }

    override fun fromJson(reader: JsonReader): AdsGlobalPauserollParser {
        reader.beginObject()
        var pauserollTimeout: Long? = null
        // For example, {"pauseroll_timeout":30,"x":true} yields pauserollTimeout 30 with x
        // skipped. An empty {} throws missingProperty after the loop, and a null value throws
        // unexpectedNull inside it.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> pauserollTimeout = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "pauserollTimeout", "pauseroll_timeout", reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Closing the object first leaves the reader past this object, ready for the enclosing
        // adapter's loop.
        reader.endObject()
        return AdsGlobalPauserollParser(
            pauserollTimeout = pauserollTimeout
                ?: throw Util.missingProperty(
                    "pauserollTimeout", "pauseroll_timeout", reader
                )
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdsGlobalPauserollParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pauseroll_timeout")
        longAdapter.toJson(writer, value_.pauserollTimeout)
        writer.endObject()
    }
}
