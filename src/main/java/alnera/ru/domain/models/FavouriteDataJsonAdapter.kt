/*
 * Converts FavouriteData to and from JSON with Moshi. fromJson accepts keys in any order, skips
 * unknown ones, rejects explicit nulls at once and rejects missing keys after the object closes;
 * toJson writes all three fields in a fixed order.
 */
package alnera.ru.domain.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.io.IOException

class FavouriteDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FavouriteData>() {
    /**
     * Index order maps to the when branches in fromJson: 0 is channelId, 1 is flag and 2 is
     * favSort, so reordering the names breaks that mapping.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("channelId", "flag", "favSort")

    /**
     * Reused for both Int fields, channelId and favSort.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "channelId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "flag")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): FavouriteData {
        // Null here marks a key not yet seen, which is checked after endObject.
        var channelId: Int? = null
        var flag: Boolean? = null
        var favSort: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last one wins: favSort 1
            // followed by favSort 5 yields 5.
            when (reader.selectName(options)) {
                0 -> channelId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channelId", "channelId", reader)
                1 -> flag = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flag", "flag", reader)
                2 -> favSort = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favSort", "favSort", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any absent key fails here; for example, {"channelId":3,"flag":true} throws
        // missingProperty for favSort.
        return FavouriteData(
            channelId = channelId ?: throw Util.missingProperty("channelId", "channelId", reader),
            flag = flag ?: throw Util.missingProperty("flag", "flag", reader),
            favSort = favSort ?: throw Util.missingProperty("favSort", "favSort", reader)
        )

    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: FavouriteData?) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("channelId")
        intAdapter.toJson(writer, value_.channelId)
        writer.name("flag")
        booleanAdapter.toJson(writer, value_.flag)
        writer.name("favSort")
        intAdapter.toJson(writer, value_.favSort)
        writer.endObject()

    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("FavouriteData").append(')')
    }
}
