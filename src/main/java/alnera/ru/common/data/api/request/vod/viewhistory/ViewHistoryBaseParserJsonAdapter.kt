/*
 * Reads and writes ViewHistoryBaseParser JSON, using a String adapter and an Int adapter obtained
 * once from Moshi. fromJson collects message and code in any key order and skips other keys. It
 * builds the object only after the closing brace, and throws if either key was null or absent.
 * toJson writes message first, then code.
 */
package alnera.ru.common.data.api.request.vod.viewhistory

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ViewHistoryBaseParserJsonAdapter(moshi: Moshi) : JsonAdapter<ViewHistoryBaseParser>() {

    /**
     * The position in this table is the index that selectName returns: 0 for message and 1 for
     * code.
     */
    private val options = JsonReader.Options.of(
        "message",
        "code",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "message")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "code")

    override fun toString(): String = "GeneratedJsonAdapter(${"ViewHistoryBaseParser"})"

    override fun fromJson(reader: JsonReader): ViewHistoryBaseParser {
        var message: String? = null
        // Both values stay nullable during the loop, so a key that never appears stays null and
        // triggers missingProperty below.
        var code: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                1 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                else -> {
                    // Both skip calls are needed, first the name and then its value, so the reader
                    // lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ViewHistoryBaseParser(
            message = message ?: throw Util.missingProperty("message", "message", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader)
        )
    }

    override fun toJson(writer: JsonWriter, parser: ViewHistoryBaseParser?) {
        if (parser == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, parser.message)
        writer.name("code")
        intAdapter.toJson(writer, parser.code)
        writer.endObject()
    }
}
