/*
 * Converts between VodVideoParser and a JSON object whose only read key is "data", passing the
 * nested value to Moshi's adapter for VodItemParser. fromJson reads the object in one pass, keeps
 * the "data" value and skips every other key, then builds the result. toJson writes the same
 * one-key object. A "data" that is JSON null or absent makes reading fail.
 */
package alnera.ru.common.data.api.request.vod.item

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VodVideoParserJsonAdapter(moshi: Moshi) : JsonAdapter<VodVideoParser>() {

    private val options = JsonReader.Options.of("data")

    private val vodItemParserAdapter = moshi.adapter(VodItemParser::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader) = reader.run {
        var vodItemParser_: VodItemParser? = null

        beginObject()

        while (hasNext()) {
            // selectName gives 0 for "data" and -1 for any other key; the -1 case must skip both
            // the name and its value, or the reader would stay on that key.
            when (selectName(options)) {
                -1 -> {
                    skipName()
                    skipValue()
                }

                0 -> {
                    vodItemParser_ = vodItemParserAdapter.fromJson(this)
                    if (vodItemParser_ == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }
            }
        }

        endObject()

        // This check runs only after endObject, so an object without "data" fails once it has been
        // fully read.
        if (vodItemParser_ == null) throw Util.missingProperty("data_", "data", reader)

        VodVideoParser(data = vodItemParser_)
    }

    override fun toJson(writer: JsonWriter, value: VodVideoParser?) {
        when (value) {
            null -> throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            else -> writer.run {
                beginObject()

                name("data")
                vodItemParserAdapter.toJson(this, value.data)

                endObject()
            }
        }
    }

    override fun toString() = "GeneratedJsonAdapter(VodVideoParser)"
}
