/*
 * Converts InfoResponseParser to and from JSON with Moshi. Reading fills six nullable locals by
 * matching each key against a fixed options list and skips unknown keys. After the object closes,
 * it builds the data class and fails if any field is absent. No parameter has a default, so there
 * is no mask or reflective path. Writing emits all six keys in declaration order.
 */
package alnera.ru.common.data.api.request.info

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class InfoResponseParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<InfoResponseParser>() {
    /**
     * This order defines the selectName indices 0 to 5 used in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("COUNTRY", "REGION_CODE", "ORG",
            "SERVER_NAME", "SERVER_DATETIME", "REMOTE_IP")

    /**
     * Shared by all five String fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "country")

    /**
     * Used only for regionCode.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "regionCode")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("InfoResponseParser").append(')')
    }

    /**
     * A repeated key overwrites the earlier value, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): InfoResponseParser {
        var country: String? = null
        var regionCode: Int? = null
        var org: String? = null
        var serverName: String? = null
        var serverDateTime: String? = null
        var ip: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> country = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("country", "COUNTRY", reader)
                // A null REGION_CODE throws unexpectedNull, which names both the Kotlin property
                // and the JSON key.
                1 -> regionCode = intAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("regionCode", "REGION_CODE", reader)
                2 -> org = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("org", "ORG", reader)
                3 -> serverName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("serverName", "SERVER_NAME", reader)
                4 -> serverDateTime = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("serverDateTime", "SERVER_DATETIME", reader)
                5 -> ip = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("ip", "REMOTE_IP", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName and then skipValue drop both halves of an unrecognised entry, so
                    // the loop stays aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each ?: throw reports a key that never appeared; for example, a body without REMOTE_IP
        // fails with missingProperty for ip.
        return InfoResponseParser(
            country = country ?: throw Util.missingProperty("country", "COUNTRY", reader),
            regionCode = regionCode ?: throw Util.missingProperty("regionCode", "REGION_CODE",
                    reader),
            org = org ?: throw Util.missingProperty("org", "ORG", reader),
            serverName = serverName ?: throw Util.missingProperty("serverName", "SERVER_NAME",
                    reader),
            serverDateTime = serverDateTime ?: throw Util.missingProperty("serverDateTime",
                    "SERVER_DATETIME", reader),
            ip = ip ?: throw Util.missingProperty("ip", "REMOTE_IP", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: InfoResponseParser?) {
        // Null input throws instead of writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("COUNTRY")
        stringAdapter.toJson(writer, value_.country)
        writer.name("REGION_CODE")
        intAdapter.toJson(writer, value_.regionCode)
        writer.name("ORG")
        stringAdapter.toJson(writer, value_.org)
        writer.name("SERVER_NAME")
        stringAdapter.toJson(writer, value_.serverName)
        writer.name("SERVER_DATETIME")
        stringAdapter.toJson(writer, value_.serverDateTime)
        writer.name("REMOTE_IP")
        stringAdapter.toJson(writer, value_.ip)
        writer.endObject()
    }
}
