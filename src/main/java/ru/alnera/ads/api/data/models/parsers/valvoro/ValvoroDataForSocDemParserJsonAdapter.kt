/*
 * Converts ValvoroDataForSocDemParser to and from a JSON object with six keys: four strings, one
 * Long and a string-to-string map. fromJson reads the keys in any order and uses the options index
 * to pick the String, Long or map adapter for each one, skipping unknown keys. The instance is
 * built only after endObject, so every key must be present and non-null. toJson writes the keys in
 * a fixed order with the same adapters.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ValvoroDataForSocDemParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValvoroDataForSocDemParser>() {
    /**
     * Positions 0 to 5 here are the values selectName returns and must match the when branches in
     * fromJson; for example "bearer_token" is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "soc_api_url", "soc_version_id", "soc_secret", "product", "bearer_token", "soc_map"
    )
    /**
     * Shared by soc_api_url, soc_secret, product and bearer_token.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "socApiUrl"
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(), "socVersionId"
    )
    /**
     * Map<String, String> is built with Types.newParameterizedType because a class literal cannot
     * carry type arguments; each call reads a whole nested JSON object.
     */
    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
        moshi.adapter(Types.newParameterizedType(
                Map::class.java, String::class.java, String::class.java),
                emptySet(), "socMap")

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("ValvoroDataForSocDemParser").append(')')
    }

    /**
     * Each nullable local records whether its key has been seen; a repeated key keeps the last
     * value.
     */
    override fun fromJson(reader: JsonReader): ValvoroDataForSocDemParser {
        var socApiUrl: String? = null
        var socVersionId: Long? = null
        var socSecret: String? = null
        var product: String? = null
        var bearerToken: String? = null
        var socMap: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> socApiUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("socApiUrl",
                        "soc_api_url", reader)

                1 -> socVersionId = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("socVersionId", "soc_version_id", reader)

                2 -> socSecret = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("socSecret",
                        "soc_secret", reader)

                3 -> product = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("product",
                        "product", reader)

                4 -> bearerToken = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("bearerToken", "bearer_token", reader)

                // An explicit null for soc_map fails here, while an empty object {} gives an empty
                // map and passes.
                5 -> socMap = mapOfStringStringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("socMap", "soc_map", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys never seen fail here in argument order, so if both socSecret and product are
        // absent, the error names socSecret.
        return ValvoroDataForSocDemParser(
                socApiUrl ?: throw Util.missingProperty("socApiUrl", "soc_api_url", reader),
                socVersionId ?: throw Util.missingProperty("socVersionId", "soc_version_id", reader),
                socSecret ?: throw Util.missingProperty("socSecret", "soc_secret", reader),
                product ?: throw Util.missingProperty("product", "product", reader),
                bearerToken ?: throw Util.missingProperty("bearerToken", "bearer_token", reader),
                socMap ?: throw Util.missingProperty("socMap", "soc_map", reader)
        )
    }

    /**
     * Throws rather than writing JSON null; callers that need nulls wrap the adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: ValvoroDataForSocDemParser?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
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
