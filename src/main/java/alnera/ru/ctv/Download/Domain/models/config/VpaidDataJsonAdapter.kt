/*
 * Converts VpaidData to and from a JSON object with the keys default_page_url and channels.
 * fromJson reads the keys in any order into local nullable variables. It builds VpaidData only
 * after the object closes, so both keys must be present. toJson writes the same two keys in a
 * fixed order. The string adapter and the string-to-string map adapter are looked up once from the
 * Moshi instance at construction and reused on every call.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import alnera.ru.domain.models.config.VpaidData

class VpaidDataJsonAdapter(moshi: Moshi) : JsonAdapter<VpaidData>() {

    /**
     * The index order matters: selectName returns 0 for default_page_url and 1 for channels, which
     * matches the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("default_page_url", "channels")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "defaultPageUrl"
    )

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(
            MutableMap::class.java, String::class.java, String::class.java
        ), emptySet(), "channels"
    )

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("VpaidData").append(')')
    }


    override fun fromJson(reader: JsonReader): VpaidData {
        var defaultPageUrl: String? = null
        var channels: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for either key fails at once with unexpectedNull instead
                // of being treated as an absent key.
                0 -> defaultPageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "defaultPageUrl", "default_page_url", reader
                )

                1 -> channels = mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "channels", "channels", reader
                )

                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // object are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, its last value wins. A key that never appeared throws
        // missingProperty, naming both the Kotlin and JSON names.
        return VpaidData(
            defaultPageUrl ?: throw Util.missingProperty(
                "defaultPageUrl", "default_page_url", reader
            ),
            channels ?: throw Util.missingProperty("channels", "channels", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VpaidData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("default_page_url")
        stringAdapter.toJson(writer, value_.defaultPageUrl)
        writer.name("channels")
        mapOfStringStringAdapter.toJson(writer, value_.channels)
        writer.endObject()
    }
}
