/*
 * Converts DataStreamParser to and from JSON. It hands each field's value to a Moshi adapter that
 * it gets once, in the constructor. Reading accepts keys in any order and matches them against a
 * prebuilt name table. It builds the object only after the closing brace, so a missing required
 * key is caught there. Writing emits all three keys in a fixed order.
 */
package alnera.ru.common.data.api.request.vod.stream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DataStreamParserJsonAdapter(moshi: Moshi) : JsonAdapter<DataStreamParser>() {

    /**
     * The position in this table is the index that selectName returns, and it must match the when
     * branches in fromJson: 0 is title, 1 is src and 2 is trial_expiration_time.
     */
    private val options = JsonReader.Options.of(
        "title",
        "src",
        "trial_expiration_time",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "accessTimeEnd")

    override fun toString(): String = "GeneratedJsonAdapter(${"DataStreamParser"})"

    override fun fromJson(reader: JsonReader): DataStreamParser {
        var title: String? = null
        var streamUrl: String? = null
        var trialExpirationTime: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> streamUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streamUrl", "src", reader)
                // A JSON null or an absent key leaves the end time null. Only title and src are
                // required.
                2 -> trialExpirationTime = nullableLongAdapter.fromJson(reader)
                else -> {
                    // An unknown key is consumed, name and then value, so the loop moves on to the
                    // next key instead of failing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DataStreamParser(
            title = title ?: throw Util.missingProperty("title", "title", reader),
            streamUrl = streamUrl ?: throw Util.missingProperty("streamUrl", "src", reader),
            accessTimeEnd = trialExpirationTime
        )
    }

    override fun toJson(writer: JsonWriter, parser: DataStreamParser?) {
        if (parser == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, parser.title)
        writer.name("src")
        stringAdapter.toJson(writer, parser.streamUrl)
        writer.name("trial_expiration_time")
        nullableLongAdapter.toJson(writer, parser.accessTimeEnd)
        writer.endObject()
    }
}
