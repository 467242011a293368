/*
 * Converts PreloadAdsData to and from a JSON object with Moshi. fromJson walks the object's keys,
 * matches each against options by index and decodes its value through the shared long adapter into
 * a nullable local. It then rejects any missing field before building the data class. toJson
 * writes the three fields back in a fixed order.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PreloadAdsDataJsonAdapter(moshi: Moshi) : JsonAdapter<PreloadAdsData>() {

    /**
     * The index order here (0 timeout, 1 count, 2 block_timeout) must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("timeout", "count", "block_timeout")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java, emptySet<Annotation>(), "timeout"
    )

    override fun toString(): String = "GeneratedJsonAdapter(PreloadAdsData)"

    override fun fromJson(reader: JsonReader): PreloadAdsData {
        var timeout: Long? = null
        var count: Long? = null
        var blockTimeout: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may come in any order, and a repeated key overwrites the earlier value. For
            // {"count":3,"x":1,"timeout":5,"block_timeout":10} the result is timeout 5, count 3,
            // blockTimeout 10.
            when (reader.selectName(options)) {
                0 -> with(reader) {
                    timeout = longAdapter.fromJson(this) ?: throw Util.unexpectedNull("timeout", "timeout", this)
                }
                1 -> with(reader) {
                    count = longAdapter.fromJson(this) ?: throw Util.unexpectedNull("count", "count", this)
                }
                2 -> with(reader) {
                    blockTimeout =
                        longAdapter.fromJson(this) ?: throw Util.unexpectedNull("blockTimeout", "block_timeout", this)
                }
                else -> {
                    // selectName leaves an unmatched name unread, so it must be skipped before its
                    // value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A missing key fails here, only after the whole object has been consumed.
        if (timeout == null) throw Util.missingProperty("timeout", "timeout", reader)
        if (count == null) throw Util.missingProperty("count", "count", reader)
        if (blockTimeout == null) throw Util.missingProperty("blockTimeout", "block_timeout", reader)

        return PreloadAdsData(
            timeout = timeout!!,
            count = count!!,
            blockTimeout = blockTimeout!!,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PreloadAdsData?) {
        with(writer) {
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }

            beginObject()

            name("timeout")
            longAdapter.toJson(this, value_.timeout)

            name("count")
            longAdapter.toJson(this, value_.count)

            name("block_timeout")
            longAdapter.toJson(this, value_.blockTimeout)

            endObject()
        }
    }
}
