/*
 * Maps UserInfoParser to and from a JSON object with a single "ip" key. Reading collects ip while
 * skipping every other key, then constructs the object after endObject; writing emits just that
 * key. The ip value passes through the Moshi string adapter in both directions.
 */
package alnera.ru.api.request.authorization.userInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserInfoParserJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfoParser>() {
    private val options = JsonReader.Options.of("ip")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "ip")

    override fun fromJson(reader: JsonReader): UserInfoParser {
        var ip: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // JSON null for ip throws; if ip appears twice, the last value wins.
                0 -> ip = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ip", "ip", reader)
            }
        }
        reader.endObject()
        // Throws when the object ended without an ip key, e.g. {"host":"a"}.
        return UserInfoParser(ip = ip ?: throw Util.missingProperty("ip", "ip", reader))
    }

    override fun toJson(writer: JsonWriter, value: UserInfoParser?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ip")
        stringAdapter.toJson(writer, value.ip)
        writer.endObject()
    }

    /**
     * 36 matches the length of GeneratedJsonAdapter(UserInfoParser).
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter")
        append('(')
        append("UserInfoParser")
        append(')')
    }
}
