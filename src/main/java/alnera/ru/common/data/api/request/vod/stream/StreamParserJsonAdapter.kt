/*
 * Reads and writes StreamParser JSON, handing the nested data object to a DataStreamParser adapter
 * that Moshi supplies once at construction. Parsing accepts keys in any order, skips unknown ones,
 * and throws if data is null or absent.
 */
package alnera.ru.common.data.api.request.vod.stream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StreamParserJsonAdapter(moshi: Moshi) : JsonAdapter<StreamParser>() {

    private val options = JsonReader.Options.of("data")

    private val dataStreamParserAdapter: JsonAdapter<DataStreamParser> =
        moshi.adapter(DataStreamParser::class.java, emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(${"StreamParser"})"

    override fun fromJson(reader: JsonReader): StreamParser {
        var _data: DataStreamParser? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for data throws at once. A missing key is only detected after
                // endObject, in the return below.
                0 -> _data = dataStreamParserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return StreamParser(
            data = _data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, parser: StreamParser?) {
        // Writing a null StreamParser is refused. Callers that want null written out must wrap
        // this adapter with nullSafe.
        if (parser == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        dataStreamParserAdapter.toJson(writer, parser.data)
        writer.endObject()
    }
}
