/*
 * Converts UserInfoRegionParser to and from JSON with a single String adapter from Moshi. fromJson
 * maps the one known key into a nullable local, skips any other keys and requires the value once
 * the object closes. toJson writes that key alone.
 */
package alnera.ru.common.data.api.request.authorization.userInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserInfoRegionParserJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfoRegionParser>() {
    private val options: JsonReader.Options = JsonReader.Options.of("region_iso3166_2")

    /**
     * The last argument is the Kotlin property name, regionIso3166_2, which Moshi uses in error
     * messages, while options holds the JSON key.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "regionIso3166_2")

    /**
     * Capacity 42 is 21 prefix characters, 20 for the class name and one parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("UserInfoRegionParser").append(')')
    }

    override fun fromJson(reader: JsonReader): UserInfoRegionParser {
        var regionIso3166_2: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws unexpectedNull naming both the property and the JSON key,
                    // and a duplicate key overwrites the earlier value.
                    regionIso3166_2 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("regionIso3166_2", "region_iso3166_2", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserInfoRegionParser(
                regionIso3166_2 = regionIso3166_2 ?: throw Util.missingProperty("regionIso3166_2", "region_iso3166_2", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserInfoRegionParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("region_iso3166_2")
        stringAdapter.toJson(writer, value_.regionIso3166_2)
        writer.endObject()
    }
}
