/*
 * Converts AdsTeletargetData to and from a JSON object with the keys "channel_id", "tz" and "url".
 * fromJson reads each known key into a nullable local, skips any other key, and after the object
 * ends throws for any of the three that is missing. toJson writes the keys back in a fixed order.
 * One string adapter serves both channel_id and url, and a separate list adapter handles tz.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AdsTeletargetDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdsTeletargetData>() {
    /**
     * Positions here are the numbers matched in fromJson's when branches, so reordering this list
     * changes which field each key fills.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "channel_id",
        "tz",
        "url"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "channelId")
    /**
     * The adapter is built for a parameterized list of boxed Integer, so "tz" must be a JSON array
     * of numbers.
     */
    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType),
            emptySet(), "timezone")

    override fun fromJson(reader: JsonReader): AdsTeletargetData? {
        var channelId: String? = null
        var timezone: List<Int>? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key still has its name pending after selectName returns -1, so
                    // both the name and the value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    channelId = stringAdapter.fromJson(reader)
                    // A present key with a JSON null value throws here, naming both the Kotlin
                    // property and the JSON key.
                    if (channelId == null) {
                        throw Util.unexpectedNull("channelId", "channel_id", reader)
                    }
                }
                1 -> {
                    // A repeated "tz" key replaces the list read earlier.
                    timezone = listOfIntAdapter.fromJson(reader)
                    if (timezone == null) {
                        throw Util.unexpectedNull("timezone", "tz", reader)
                    }
                }
                2 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Missing-key checks run only after endObject, so every key in the object is read before
        // any is reported absent.
        if (channelId == null) {
            throw Util.missingProperty("channelId", "channel_id", reader)
        }
        if (timezone == null) {
            throw Util.missingProperty("timezone", "tz", reader)
        }
        if (url == null) {
            throw Util.missingProperty("url", "url", reader)
        }
        return AdsTeletargetData(
            channelId = channelId,
            timezone = timezone,
            url = url
        )
    }

    override fun toJson(writer: JsonWriter, value: AdsTeletargetData?) {
        // A null value throws; a nullSafe wrapper is needed to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("channel_id")
        stringAdapter.toJson(writer, value.channelId)
        writer.name("tz")
        listOfIntAdapter.toJson(writer, value.timezone)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(AdsTeletargetData)"
}
