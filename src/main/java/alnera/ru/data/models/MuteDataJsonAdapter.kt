/*
 * Reads and writes MuteData with Moshi by matching its single "data" key. fromJson walks the
 * object's names, passes the "data" value to the MuteMoreData adapter taken from the Moshi
 * instance, and skips any other key together with its value. toJson writes the same one-key
 * object. Neither direction accepts null.
 */
package alnera.ru.data.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("ktlint:standard:max-line-length")
public class MuteDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MuteData>() {
    /**
     * This prebuilt name table makes selectName return 0 for "data" and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val muteMoreDataAdapter: JsonAdapter<MuteMoreData> = moshi.adapter<MuteMoreData>(MuteMoreData::class.java,
        emptySet(), "data")

    public override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("MuteData").append(')')
    }

    public override fun fromJson(reader: JsonReader): MuteData {
        var data_: MuteMoreData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null under "data" throws here instead of producing a MuteData
                // without a payload.
                0 -> data_ = muteMoreDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                "data", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "data" never appeared, missingProperty throws; if the key repeats, the last value
        // read wins.
        return MuteData(data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value_: MuteData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        muteMoreDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
