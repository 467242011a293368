/*
 * Reads and writes AdsGlobalPreloadAdsParser as a JSON object with three required Long keys:
 * timeout, count and block_timeout. One Long adapter, resolved from Moshi in the constructor,
 * decodes and encodes all three values. fromJson collects the keys in any order and constructs the
 * object only once the object closes. toJson writes them in the order timeout, count,
 * block_timeout.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdsGlobalPreloadAdsParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsGlobalPreloadAdsParser>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("timeout", "count", "block_timeout")

    /**
     * Shared by all three fields, since each of them is a Long.
     */
    private val longAdapter = moshi.adapter<Long>(
        Long::class.java, setOf(), "timeout"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(AdsGlobalPreloadAdsParser)"
    }

    override fun fromJson(reader: JsonReader): AdsGlobalPreloadAdsParser {
        reader.beginObject()
        var timeout: Long? = null
        var count: Long? = null
        var blockTimeout: Long? = null
        while (reader.hasNext()) {
            // For example, {"count":3,"timeout":5,"block_timeout":10,"debug":1} gives indices 1,
            // 0, 2 and -1. That produces timeout 5, count 3 and blockTimeout 10, with debug
            // skipped.
            when (reader.selectName(options)) {
                0 -> timeout = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "timeout", "timeout", reader
                )

                1 -> count = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "count", "count", reader
                )

                2 -> blockTimeout = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "blockTimeout", "block_timeout", reader
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Any of the three keys absent from the input is still null here and makes the whole parse
        // fail through missingProperty; there are no default values.
        reader.endObject()
        return AdsGlobalPreloadAdsParser(
            timeout = timeout ?: throw Util.missingProperty("timeout", "timeout", reader),
            count = count ?: throw Util.missingProperty("count", "count", reader),
            blockTimeout = blockTimeout
                ?: throw Util.missingProperty("blockTimeout", "block_timeout", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AdsGlobalPreloadAdsParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timeout")
        longAdapter.toJson(writer, value_.timeout)
        writer.name("count")
        longAdapter.toJson(writer, value_.count)
        writer.name("block_timeout")
        longAdapter.toJson(writer, value_.blockTimeout)
        writer.endObject()
    }
}
