/*
 * Converts between JSON objects and SocDemBodyParser through Moshi, using field adapters built
 * once from the Moshi instance passed in. fromJson reads each key through a fixed name table,
 * stores each value in a local, and then builds the model. Which constructor it calls depends on
 * whether socio_demographics appeared. toJson writes all four keys back. The reflective
 * constructor lookup is cached in a field shared by every call on this adapter.
 */
package ru.alnera.ads.api.data.models.parsers.socDem

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class SocDemBodyParserJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SocDemBodyParser>() {
    /**
     * Holds the synthetic constructor, looked up on the first parse that lacks socio_demographics;
     * concurrent first calls may each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<SocDemBodyParser>? = null

    /**
     * The order of names here fixes the indexes that selectName returns in fromJson, so reordering
     * them would route values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "status",
            "socio_demographics",
            "recheck_on_channel_change",
            "expiry_date",
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "status",
        )

    @OptIn(ExperimentalStdlibApi::class)
    private val nullableListOfMapOfStringStringAdapter: JsonAdapter<List<Map<String, String>>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                Types.newParameterizedType(
                    Map::class.java,
                    String::class.java,
                    String::class.java,
                ),
            ),
            emptySet(),
            "socioDemographics",
        )

    /**
     * Shared by recheck_on_channel_change and expiry_date, whose values are read without a fixed
     * type.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> =
        moshi.adapter(
            Any::class.java,
            emptySet(),
            "recheckOnChannelChange",
        )

    override fun toString(): String {
        return "GeneratedJsonAdapter(SocDemBodyParser)"
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: JsonReader): SocDemBodyParser {
        var localStatus: String? = null
        var localSocioDemographics: List<Map<String, String>>? = null
        var localRecheckOnChannelChange: Any? = null
        var localExpiryDate: Any? = null
        // Bit field of parameters that still need their default value: every bit is set at the
        // start, and bit 1 stands for socio_demographics.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped by name and value, so the reader is left at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A status that is present but null fails here; an absent status fails later
                    // with missingProperty. A repeated key overwrites the earlier value.
                    localStatus =
                        this.stringAdapter.fromJson(reader)
                            ?: throw unexpectedNull(
                                "status",
                                "status",
                                reader,
                            )
                }
                1 -> {
                    localSocioDemographics = this.nullableListOfMapOfStringStringAdapter.fromJson(reader)
                    // Clearing bit 1 turns -1 into -3, which marks socio_demographics as supplied
                    // even when its JSON value was null.
                    mask = mask and 0xfffffffd.toInt()
                }
                // An absent key leaves these locals null, because neither property has a default.
                2 -> localRecheckOnChannelChange = this.nullableAnyAdapter.fromJson(reader)
                3 -> localExpiryDate = this.nullableAnyAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Only -3 means socio_demographics was read, so the plain constructor can take the
        // collected value directly.
        if (mask == -3) {
            return SocDemBodyParser(
                status =
                localStatus ?: throw missingProperty(
                    "status",
                    "status",
                    reader,
                ),
                socioDemographics = localSocioDemographics,
                recheckOnChannelChange = localRecheckOnChannelChange,
                expiryDate = localExpiryDate,
            )
        } else {
            // socio_demographics was absent: use the synthetic constructor that applies the default value
            @Suppress("UNCHECKED_CAST")
            val constructorRef =
                this.constructorRef
                    ?: SocDemBodyParser::class.java.getDeclaredConstructor(
                        String::class.java,
                        List::class.java,
                        Any::class.java,
                        Any::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // The mask reaches this call still at -1, so the constructor substitutes the default
            // null for socio_demographics.
            return constructorRef.newInstance(
                localStatus ?: throw missingProperty(
                    "status",
                    "status",
                    reader,
                ),
                localSocioDemographics,
                localRecheckOnChannelChange,
                localExpiryDate,
                mask,
                null, // DefaultConstructorMarker
            )
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    override fun toJson(
        writer: JsonWriter,
        value: SocDemBodyParser?,
    ) {
        // A null model is rejected here instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // All four keys are written on every call, in this fixed order and whatever their values.
        writer.name("status")
        this.stringAdapter.toJson(
            writer,
            value.status,
        )
        writer.name("socio_demographics")
        this.nullableListOfMapOfStringStringAdapter.toJson(
            writer,
            value.socioDemographics,
        )
        writer.name("recheck_on_channel_change")
        this.nullableAnyAdapter.toJson(
            writer,
            value.recheckOnChannelChange,
        )
        writer.name("expiry_date")
        this.nullableAnyAdapter.toJson(
            writer,
            value.expiryDate,
        )
        writer.endObject()
    }
}
