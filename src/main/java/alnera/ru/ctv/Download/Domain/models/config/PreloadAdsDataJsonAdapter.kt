/*
 * Converts between JSON objects and PreloadAdsData with Moshi, mapping the keys timeout, count and
 * block_timeout to three Long properties. fromJson reads keys in any order, keeps the last value
 * when a key repeats and skips unknown keys. It builds the object only after the whole JSON object
 * is consumed. toJson writes the same three keys back in a fixed order, and a single Long adapter
 * taken from Moshi serves all three fields.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PreloadAdsDataJsonAdapter(moshi: Moshi) : JsonAdapter<PreloadAdsData>() {
    /**
     * The position of each name here is the index selectName returns, so 0 is timeout, 1 is count
     * and 2 is block_timeout in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timeout", "count",
        "block_timeout")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "timeout")

    /**
     * A capacity of 36 is the exact length: 21 characters of prefix, 14 for PreloadAdsData and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PreloadAdsData").append(')')
    }

    override fun fromJson(reader: JsonReader): PreloadAdsData {
        var localTimeout: Long? = null
        var localCount: Long? = null
        var localBlockTimeout: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here at once, while an absent key is only caught
                // after endObject.
                0 -> localTimeout = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("timeout", "timeout", reader)
                1 -> localCount = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("count", "count", reader)
                2 -> localBlockTimeout = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("blockTimeout", "block_timeout", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three keys are required, so {"timeout":5,"count":2} fails here with a missing
        // block_timeout.
        return PreloadAdsData(
            timeout = localTimeout ?: throw Util.missingProperty("timeout", "timeout", reader),
            count = localCount ?: throw Util.missingProperty("count", "count", reader),
            blockTimeout = localBlockTimeout ?: throw Util.missingProperty("blockTimeout",
                "block_timeout", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: PreloadAdsData?) {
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
