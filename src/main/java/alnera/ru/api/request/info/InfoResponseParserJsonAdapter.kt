/*
 * Converts InfoResponseParser to and from a JSON object with six upper-case keys. It uses one
 * Moshi string adapter for the five text fields and an int adapter for REGION_CODE. fromJson reads
 * each key into a nullable local and builds the object only after the whole JSON object is
 * consumed. No field has a default, so there is no bit mask or reflective constructor: every key
 * is required and the primary constructor is called directly. toJson mirrors this and writes all
 * six keys in the same order as the option list.
 */
package alnera.ru.api.request.info

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class InfoResponseParserJsonAdapter(moshi: Moshi) : JsonAdapter<InfoResponseParser>() {

    /**
     * Indices 0 to 5 follow this order and must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("COUNTRY", "REGION_CODE", "ORG",
        "SERVER_NAME", "SERVER_DATETIME", "REMOTE_IP")

    /**
     * Despite being named after country, this adapter is shared by COUNTRY, ORG, SERVER_NAME,
     * SERVER_DATETIME and REMOTE_IP.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "country")

    /**
     * Used only for REGION_CODE.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "regionCode")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("InfoResponseParser").append(')')
    }

    override fun fromJson(reader: JsonReader): InfoResponseParser {
        var country: String? = null
        var regionCode: Int? = null
        var org: String? = null
        var serverName: String? = null
        var serverDateTime: String? = null
        var ip: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key. A repeated
            // key overwrites the earlier value.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Extra keys from the server are skipped, so added fields don't break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    country = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("country",
                        "COUNTRY", reader)
                }
                1 -> {
                    // A REGION_CODE that is present but null throws unexpectedNull, naming both
                    // the Kotlin property and the JSON key, as every branch here does.
                    regionCode = this.intAdapter.fromJson(reader) ?: throw unexpectedNull("regionCode",
                        "REGION_CODE", reader)
                }
                2 -> {
                    org = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("org", "ORG",
                        reader)
                }
                3 -> {
                    serverName = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("serverName",
                        "SERVER_NAME", reader)
                }
                4 -> {
                    serverDateTime = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("serverDateTime",
                        "SERVER_DATETIME", reader)
                }
                5 -> {
                    ip = this.stringAdapter.fromJson(reader) ?: throw unexpectedNull("ip",
                        "REMOTE_IP", reader)
                }
            }
        }
        reader.endObject()
        // Example: an object lacking ORG parses its other keys, then throws missingProperty for
        // org here. The checks run in field order, so the first missing field is the one reported.
        return InfoResponseParser(
            country = country ?: throw missingProperty("country", "COUNTRY", reader),
            regionCode = regionCode ?: throw missingProperty("regionCode", "REGION_CODE", reader),
            org = org ?: throw missingProperty("org", "ORG", reader),
            serverName = serverName ?: throw missingProperty("serverName", "SERVER_NAME", reader),
            serverDateTime = serverDateTime ?: throw missingProperty("serverDateTime", "SERVER_DATETIME", reader),
            ip = ip ?: throw missingProperty("ip", "REMOTE_IP", reader)
        )
    }

    /**
     * A null value throws. Every field is written, since none can be null.
     */
    override fun toJson(writer: JsonWriter, value_: InfoResponseParser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("COUNTRY")
        this.stringAdapter.toJson(writer, value_.country)
        writer.name("REGION_CODE")
        this.intAdapter.toJson(writer, value_.regionCode)
        writer.name("ORG")
        this.stringAdapter.toJson(writer, value_.org)
        writer.name("SERVER_NAME")
        this.stringAdapter.toJson(writer, value_.serverName)
        writer.name("SERVER_DATETIME")
        this.stringAdapter.toJson(writer, value_.serverDateTime)
        writer.name("REMOTE_IP")
        this.stringAdapter.toJson(writer, value_.ip)
        writer.endObject()
    }
}
