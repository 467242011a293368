/*
 * Converts between JSON objects and ValvoroResponseParser using Moshi, delegating each field to an
 * adapter obtained once from the Moshi instance at construction. fromJson walks the object key by
 * key, matches names against a prebuilt options table, stores each decoded value in a local, and
 * builds the result only after the object is closed. toJson writes the same nine keys back in a
 * fixed order through the same delegate adapters. The options table order, the when-branch indexes
 * and the key strings in toJson must stay in step.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Moshi adapter for ValvoroResponseParser: all nine fields are required and non-null, so any
 * absent key or JSON null throws JsonDataException.
 */
class ValvoroResponseParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ValvoroResponseParser>() {
    /**
     * Each name's position here is the index selectName returns, so index 0 is ads_midroll_pattern
     * and 8 is epg; reordering this list without renumbering the when branches in fromJson would
     * route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ads_midroll_pattern", "ads",
        "ads_midroll", "tvis", "tracking", "social_demography", "for_ads_midroll_pattern",
        "epg_hash", "epg")

    /**
     * The third argument is only a field label Moshi can use in messages while resolving this
     * adapter; it does not change how values are parsed.
     */
    private val valvoroMidrollsPatternParserAdapter:
            JsonAdapter<ValvoroMidrollsPatternParser> = moshi.adapter<ValvoroMidrollsPatternParser>(
        ValvoroMidrollsPatternParser::class.java, emptySet(),"adsMidrollsPattern")

    /**
     * One list adapter serves both "ads" and "ads_midroll", since both hold ValvoroAdsParser
     * items.
     */
    private val listOfValvoroAdsParserAdapter: JsonAdapter<List<ValvoroAdsParser>> =
        moshi.adapter<List<ValvoroAdsParser>>(Types.newParameterizedType(List::class.java,
            ValvoroAdsParser::class.java), emptySet(), "ads")

    private val listOfTvisParserAdapter: JsonAdapter<List<TvisParser>> =
        moshi.adapter<List<TvisParser>>(Types.newParameterizedType(List::class.java, TvisParser::class.java),
            emptySet(), "tvis")

    private val listOfValvoroAdsTrackingParserAdapter: JsonAdapter<List<ValvoroAdsTrackingParser>> =
        moshi.adapter<List<ValvoroAdsTrackingParser>>(Types.newParameterizedType(List::class.java,
            ValvoroAdsTrackingParser::class.java), emptySet(), "tracking")

    private val listOfValvoroDataForSocDemParserAdapter:
            JsonAdapter<List<ValvoroDataForSocDemParser>> =
        moshi.adapter<List<ValvoroDataForSocDemParser>>(Types.newParameterizedType(List::class.java,
            ValvoroDataForSocDemParser::class.java), emptySet(), "socialDemography")

    private val forAdsMidrollPatternParserAdapter: JsonAdapter<ForAdsMidrollPatternParser> =
        moshi.adapter<ForAdsMidrollPatternParser>(ForAdsMidrollPatternParser::class.java, emptySet(),
            "forAdsMidrollPatternParser")

    /**
     * epg_hash is the only string field, so this adapter is used only by branch 7 and the epg_hash
     * write in toJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "epgHash")

    private val listOfValvoroEpgParserAdapter: JsonAdapter<List<ValvoroEpgParser>> =
        moshi.adapter<List<ValvoroEpgParser>>(Types.newParameterizedType(List::class.java,
            ValvoroEpgParser::class.java), emptySet(), "epg")

    /**
     * Missing keys and null values are reported differently: a JSON null is caught right after its
     * value is read, while an absent key is caught only after the whole object is consumed. If a
     * key appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ValvoroResponseParser {
        var _reader = reader
        var adsMidrollsPattern: ValvoroMidrollsPatternParser? = null
        var ads: List<ValvoroAdsParser>? = null
        var adsMidroll: List<ValvoroAdsParser>? = null
        var tvis: List<TvisParser>? = null
        var tracking: List<ValvoroAdsTrackingParser>? = null
        var socialDemography: List<ValvoroDataForSocDemParser>? = null
        var forAdsMidrollPatternParser: ForAdsMidrollPatternParser? = null
        var epgHash: String? = null
        var epg: List<ValvoroEpgParser>? = null
        _reader.beginObject()
        while (_reader.hasNext()) {
            // selectName compares the next name with the options table and returns its index, or
            // -1 when the name is not listed.
            when (_reader.selectName(options)) {
                0 -> adsMidrollsPattern = valvoroMidrollsPatternParserAdapter.fromJson(_reader) ?:
                        throw Util.unexpectedNull("adsMidrollsPattern", "ads_midroll_pattern", _reader)
                1 -> ads = listOfValvoroAdsParserAdapter.fromJson(_reader) ?: throw
                        Util.unexpectedNull("ads", "ads", _reader)
                // The same list adapter as branch 1 is reused here; only the target variable and
                // the names in the error differ.
                2 -> adsMidroll = listOfValvoroAdsParserAdapter.fromJson(_reader) ?: throw
                        Util.unexpectedNull("adsMidroll", "ads_midroll", _reader)
                3 -> tvis = listOfTvisParserAdapter.fromJson(_reader) ?:
                        throw Util.unexpectedNull("tvis", "tvis", _reader)
                4 -> tracking = listOfValvoroAdsTrackingParserAdapter.fromJson(_reader) ?:
                        throw Util.unexpectedNull("tracking", "tracking", _reader)
                5 -> socialDemography = listOfValvoroDataForSocDemParserAdapter.fromJson(_reader) ?:
                        throw Util.unexpectedNull("socialDemography", "social_demography",
                            _reader)
                6 -> forAdsMidrollPatternParser =
                    forAdsMidrollPatternParserAdapter.fromJson(_reader) ?:
                            throw Util.unexpectedNull("forAdsMidrollPatternParser",
                                "for_ads_midroll_pattern", _reader)
                7 -> epgHash = stringAdapter.fromJson(_reader) ?:
                        throw Util.unexpectedNull("epgHash", "epg_hash", _reader)
                8 -> epg = listOfValvoroEpgParserAdapter.fromJson(_reader) ?: throw
                        Util.unexpectedNull("epg", "epg", _reader)
                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    // Skipping the value as well as the name leaves the reader at the next name,
                    // so unknown keys of any shape, including nested objects or arrays, are
                    // ignored.
                    _reader.skipValue()
                }
            }
        }
        // endObject runs before the result is built, so the reader is left past the closing brace
        // for any enclosing parser.
        _reader.endObject()
        // Each field falls back to missingProperty in turn; for a payload lacking only epg, every
        // earlier check passes and the exception names epg and its JSON key.
        return ValvoroResponseParser(
            adsMidrollsPattern = adsMidrollsPattern ?: throw
                    Util.missingProperty("adsMidrollsPattern", "ads_midroll_pattern", _reader),
            ads = ads ?: throw Util.missingProperty("ads", "ads", _reader),
            adsMidroll = adsMidroll ?: throw
                    Util.missingProperty("adsMidroll", "ads_midroll", _reader),
            tvis = tvis ?: throw Util.missingProperty("tvis", "tvis", _reader),
            tracking = tracking ?: throw Util.missingProperty("tracking", "tracking", _reader),
            socialDemography = socialDemography ?: throw
                    Util.missingProperty("socialDemography", "social_demography", _reader),
            forAdsMidrollPatternParser = forAdsMidrollPatternParser ?: throw
                    Util.missingProperty("forAdsMidrollPatternParser",
                        "for_ads_midroll_pattern", _reader),
            epgHash = epgHash ?: throw Util.missingProperty("epgHash", "epg_hash", _reader),
            epg = epg ?: throw Util.missingProperty("epg", "epg", _reader)
        )
    }

    /**
     * Keys are always written in the same order as the options table, whatever order they were
     * read in, and nested values go through the same adapters used for parsing.
     */
    override fun toJson(writer: JsonWriter, value_: ValvoroResponseParser?) {
        if (value_ == null) {
            // Throwing here instead of writing a JSON null means a nullable value has to be
            // written through nullSafe(), as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ads_midroll_pattern")
        valvoroMidrollsPatternParserAdapter.toJson(writer, value_.adsMidrollsPattern)
        writer.name("ads")
        listOfValvoroAdsParserAdapter.toJson(writer, value_.ads)
        writer.name("ads_midroll")
        listOfValvoroAdsParserAdapter.toJson(writer, value_.adsMidroll)
        writer.name("tvis")
        listOfTvisParserAdapter.toJson(writer, value_.tvis)
        writer.name("tracking")
        listOfValvoroAdsTrackingParserAdapter.toJson(writer, value_.tracking)
        writer.name("social_demography")
        listOfValvoroDataForSocDemParserAdapter.toJson(writer, value_.socialDemography)
        writer.name("for_ads_midroll_pattern")
        forAdsMidrollPatternParserAdapter.toJson(writer, value_.forAdsMidrollPatternParser)
        writer.name("epg_hash")
        stringAdapter.toJson(writer, value_.epgHash)
        writer.name("epg")
        listOfValvoroEpgParserAdapter.toJson(writer, value_.epg)
        writer.endObject()
    }

    /**
     * 43 presizes the buffer for the fixed text "GeneratedJsonAdapter(ValvoroResponseParser)".
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("ValvoroResponseParser").append(')')
    }
}
