/*
 * Converts DataForSocDemParser to and from JSON with Moshi. fromJson walks the object once,
 * matches each key against the options list by index and hands its value to one of three delegate
 * adapters built in the constructor. Unknown keys are skipped, and the object is built only after
 * the whole JSON object is read, so all six keys must be present. toJson writes the same six keys
 * in a fixed order, and the index order in options is tied to the branches in fromJson, so the two
 * must change together.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class DataForSocDemParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DataForSocDemParser>() {
    /**
     * selectName returns indices 0 to 5 in this order, so reordering these names without
     * reordering the when branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "soc_api_url",
            "soc_version_id",
            "soc_secret",
            "product",
            "bearer_token",
            "soc_map",
        )

    /**
     * One string adapter serves all four string fields; the trailing name only labels the property
     * for Moshi's diagnostics.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "socApiUrl",
        )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.java,
            emptySet(),
            "socVersionId",
        )

    /**
     * Types.newParameterizedType builds the Map<String, String> type, so Moshi supplies a map
     * adapter whose keys and values are both strings.
     */
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(
            Types.newParameterizedType(
                Map::class.java,
                String::class.java,
                String::class.java,
            ),
            emptySet(),
            "socMap",
        )

    override fun toString(): String = "GeneratedJsonAdapter(${"DataForSocDemParser"})"

    override fun fromJson(reader: JsonReader): DataForSocDemParser {
        // Every field starts as null, so a null left after the loop means its key never appeared,
        // which missingProperty reports below.
        var socApiUrl: String? = null
        var socVersionId: Long? = null
        var socSecret: String? = null
        var product: String? = null
        var bearerToken: String? = null
        var socMap: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's position in options, or -1 when the key is not one of the
            // six.
            when (reader.selectName(options)) {
                // An explicit JSON null for a known key throws through unexpectedNull instead of
                // being stored; a repeated key simply overwrites the earlier value.
                0 ->
                    socApiUrl =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "socApiUrl",
                            "soc_api_url",
                            reader,
                        )

                1 ->
                    socVersionId =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "socVersionId",
                            "soc_version_id",
                            reader,
                        )

                2 ->
                    socSecret =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "socSecret",
                            "soc_secret",
                            reader,
                        )

                3 ->
                    product =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "product",
                            "product",
                            reader,
                        )

                4 ->
                    bearerToken =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "bearerToken",
                            "bearer_token",
                            reader,
                        )

                5 ->
                    socMap =
                        mapOfStringStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "socMap",
                            "soc_map",
                            reader,
                        )

                -1 -> {
                    // On -1 the name has not been consumed yet, so both the name and its value are
                    // skipped to keep the reader positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing fields are checked in constructor-argument order, so for
        // {"soc_api_url":"u","product":"p"} the first error raised names socVersionId and
        // soc_version_id.
        return DataForSocDemParser(
            socApiUrl = socApiUrl ?: throw Util.missingProperty("socApiUrl", "soc_api_url", reader),
            socVersionId = socVersionId ?: throw Util.missingProperty(
                "socVersionId",
                "soc_version_id",
                reader,
            ),
            socSecret = socSecret ?: throw Util.missingProperty("socSecret", "soc_secret", reader),
            product = product ?: throw Util.missingProperty("product", "product", reader),
            bearerToken = bearerToken ?: throw Util.missingProperty("bearerToken", "bearer_token", reader),
            socMap = socMap ?: throw Util.missingProperty("socMap", "soc_map", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: DataForSocDemParser?,
    ) {
        // The adapter has no form for a null value; wrapping it with nullSafe() makes null
        // serialize as JSON null instead of throwing.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The keys are written in the same order and under the same names as options, so fromJson
        // can read back whatever toJson writes.
        writer.beginObject()
        writer.name("soc_api_url")
        stringAdapter.toJson(writer, value_.socApiUrl)
        writer.name("soc_version_id")
        longAdapter.toJson(writer, value_.socVersionId)
        writer.name("soc_secret")
        stringAdapter.toJson(writer, value_.socSecret)
        writer.name("product")
        stringAdapter.toJson(writer, value_.product)
        writer.name("bearer_token")
        stringAdapter.toJson(writer, value_.bearerToken)
        writer.name("soc_map")
        mapOfStringStringAdapter.toJson(writer, value_.socMap)
        writer.endObject()
    }
}
