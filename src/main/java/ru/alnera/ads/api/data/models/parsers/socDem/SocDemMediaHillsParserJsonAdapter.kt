/*
 * Reads and writes SocDemMediaHillsParser as a JSON object through Moshi. One string adapter
 * serves both string fields, and a map adapter serves soc_media_hills_data. fromJson matches keys
 * against the options table and keeps the last value seen for each key. All three keys are
 * required: a null value fails at once, and an absent key fails when the model is built. toJson
 * writes the three keys in a fixed order. The options and adapters are set up when the adapter is
 * constructed, before any call uses them.
 */
package ru.alnera.ads.api.data.models.parsers.socDem

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class SocDemMediaHillsParserJsonAdapter(moshi: Moshi) : JsonAdapter<SocDemMediaHillsParser>() {

    override fun fromJson(reader: JsonReader): SocDemMediaHillsParser {
        // These locals stay null until their key is seen, so null after the loop means the key
        // never appeared.
        var socBearerToken: String? = null
        var socApiUrl: String? = null
        var socMediaHillsData: Map<String, String>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> socBearerToken = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("socBearerToken", "soc_bearer_token", reader)
                1 -> socApiUrl = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("socApiUrl", "soc_api_url", reader)
                2 -> socMediaHillsData = mapOfStringStringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("socMediaHillsData", "soc_media_hills_data", reader)
                -1 -> {
                    // Keys that are not in the table get index -1 and are skipped together with
                    // their value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Arguments are checked in declared order, so when several keys are missing, the first one
        // in that order is reported.
        return SocDemMediaHillsParser(
            socBearerToken ?: throw missingProperty("socBearerToken", "soc_bearer_token", reader),
            socApiUrl ?: throw missingProperty("socApiUrl", "soc_api_url", reader),
            socMediaHillsData ?: throw missingProperty("socMediaHillsData", "soc_media_hills_data", reader)
        )
    }

    /**
     * Indexes 0 to 2 in this table must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "soc_bearer_token",
        "soc_api_url",
        "soc_media_hills_data"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "socBearerToken"
    )

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            String::class.java
        ),
        emptySet(),
        "socMediaHillsData"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(SocDemMediaHillsParser)"
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun toJson(
        writer: JsonWriter,
        value: SocDemMediaHillsParser?
    ) {
        // A null model is refused here rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("soc_bearer_token")
        this.stringAdapter.toJson(writer, value.socBearerToken)
        writer.name("soc_api_url")
        this.stringAdapter.toJson(writer, value.socApiUrl)
        writer.name("soc_media_hills_data")
        this.mapOfStringStringAdapter.toJson(writer, value.socMediaHillsData)
        writer.endObject()
    }
}
