/*
 * Converts UserInfoParser to and from JSON. It reads ip with a String adapter and region with the
 * UserInfoRegionParser adapter that Moshi supplies, both fetched once in the constructor. fromJson
 * gathers the two keys, in any order, into nullable locals and builds the result after endObject.
 * toJson emits ip and then region.
 */
package alnera.ru.common.data.api.request.authorization.userInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserInfoParserJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfoParser>() {
    /**
     * The position in this list is the index that selectName returns: 0 is ip, 1 is region, and -1
     * is anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ip", "region")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "ip")

    private val userInfoRegionParserAdapter: JsonAdapter<UserInfoRegionParser> = moshi.adapter(UserInfoRegionParser::class.java,
            emptySet(), "region")

    /**
     * Capacity 36 is 21 prefix characters, 14 for the class name and one parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("UserInfoParser").append(')')
    }

    override fun fromJson(reader: JsonReader): UserInfoParser {
        var ip: String? = null
        var region: UserInfoRegionParser? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ip", "ip", reader)
                }

                1 -> {
                    // The region adapter consumes the whole nested object before the loop moves on
                    // to the next key.
                    region =
                        userInfoRegionParserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region", "region", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If either key never appeared, missingProperty is thrown here rather than returning a
        // partial object.
        return UserInfoParser(
                ip = ip ?: throw Util.missingProperty("ip", "ip", reader),
                region = region ?: throw Util.missingProperty("region", "region", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UserInfoParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ip")
        stringAdapter.toJson(writer, value_.ip)
        writer.name("region")
        userInfoRegionParserAdapter.toJson(writer, value_.region)
        writer.endObject()
    }
}
