/*
 * Converts between a JSON config object and ConfigResponseParser by hand, using Moshi's streaming
 * reader and writer. fromJson walks the object key by key and matches each name against one fixed
 * options table. It hands each value to the nested adapter for that slot and keeps the results in
 * local variables. Only after the object closes does it check that all seven slots were filled and
 * build the result. toJson writes the same seven keys in the same order through the same nested
 * adapters.
 */
package alnera.ru.api.request.config
import alnera.ru.common.data.api.request.config.TimeParser
import alnera.ru.common.data.api.request.config.PaymentParser
import alnera.ru.common.data.api.request.config.RegionParser

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Every nested adapter is built once from the given Moshi when this adapter is constructed, not on
 * each parse.
 */
class ConfigResponseParserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConfigResponseParser>() {

    /**
     * The order of these keys sets the indices that selectName returns, so case 0 is
     * "current_time" and case 6 is "region". Reordering the entries without changing the when
     * branches would route values to the wrong slot.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "current_time",
        "hashsum",
        "adult_pack_banner",
        "docs",
        "payment",
        "share_text",
        "region"
    )
    private val timeParserAdapter: JsonAdapter<TimeParser> = moshi.adapter(
        TimeParser::class.java,
        setOf(),
        "timeParser"
    )
    /**
     * This one adapter is shared by the "hashsum", "adult_pack_banner" and "share_text" values.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        setOf(),
        "hashSum"
    )
    private val docksParserAdapter: JsonAdapter<DocksParser> = moshi.adapter(
        DocksParser::class.java,
        setOf(),
        "docksParser"
    )
    private val paymentParserAdapter: JsonAdapter<PaymentParser> = moshi.adapter(
        PaymentParser::class.java,
        setOf(),
        "paymentParser"
    )
    private val regionParserAdapter: JsonAdapter<RegionParser> = moshi.adapter(
        RegionParser::class.java,
        setOf(),
        "region"
    )

    /**
     * Names the target type when the adapter is printed.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ConfigResponseParser" + ")"
    }

    /**
     * If a key appears twice, its last value wins, because each branch simply overwrites the local
     * variable.
     */
    override fun fromJson(reader: JsonReader): ConfigResponseParser {
        var timeParser: TimeParser? = null
        var hashSum: String? = null
        var adultPackText: String? = null
        var docksParser: DocksParser? = null
        var paymentParser: PaymentParser? = null
        var shareText: String? = null
        var region: RegionParser? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, the name "hashsum" matches index 1, so its string goes into hashSum.
            when (reader.selectName(options)) {
                -1 -> {
                    // A key not in options, such as "extra", gives -1. Both the name and its whole
                    // value, nested objects included, are skipped so the reader stays aligned on
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    timeParser = timeParserAdapter.fromJson(reader)
                    // An explicit JSON null fails at once with unexpectedNull, while an absent key
                    // is only caught after the loop.
                    if (timeParser == null) {
                        throw Util.unexpectedNull(
                            "timeParser",
                            "current_time",
                            reader
                        )
                    }
                }
                1 -> {
                    hashSum = stringAdapter.fromJson(reader)
                    if (hashSum == null) {
                        throw Util.unexpectedNull(
                            "hashSum",
                            "hashsum",
                            reader
                        )
                    }
                }
                2 -> {
                    adultPackText = stringAdapter.fromJson(reader)
                    if (adultPackText == null) {
                        throw Util.unexpectedNull(
                            "adultPackText",
                            "adult_pack_banner",
                            reader
                        )
                    }
                }
                3 -> {
                    docksParser = docksParserAdapter.fromJson(reader)
                    if (docksParser == null) {
                        throw Util.unexpectedNull(
                            "docksParser",
                            "docs",
                            reader
                        )
                    }
                }
                4 -> {
                    paymentParser = paymentParserAdapter.fromJson(reader)
                    if (paymentParser == null) {
                        throw Util.unexpectedNull(
                            "paymentParser",
                            "payment",
                            reader
                        )
                    }
                }
                5 -> {
                    shareText = stringAdapter.fromJson(reader)
                    if (shareText == null) {
                        throw Util.unexpectedNull(
                            "shareText",
                            "share_text",
                            reader
                        )
                    }
                }
                6 -> {
                    region = regionParserAdapter.fromJson(reader)
                    if (region == null) {
                        throw Util.unexpectedNull(
                            "region",
                            "region",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // These checks run in declaration order, so an empty object {} reports "current_time" as
        // the first missing property.
        if (timeParser == null) {
            throw Util.missingProperty("timeParser", "current_time", reader)
        }
        if (hashSum == null) {
            throw Util.missingProperty("hashSum", "hashsum", reader)
        }
        if (adultPackText == null) {
            throw Util.missingProperty("adultPackText", "adult_pack_banner", reader)
        }
        if (docksParser == null) {
            throw Util.missingProperty("docksParser", "docs", reader)
        }
        if (paymentParser == null) {
            throw Util.missingProperty("paymentParser", "payment", reader)
        }
        if (shareText == null) {
            throw Util.missingProperty("shareText", "share_text", reader)
        }
        if (region == null) {
            throw Util.missingProperty("region", "region", reader)
        }
        // Every local is smart-cast to non-null here, because each missing case has already
        // thrown.
        return ConfigResponseParser(
            timeParser,
            hashSum,
            adultPackText,
            docksParser,
            paymentParser,
            shareText,
            region
        )
    }

    /**
     * Every property is written unconditionally, and no key is ever left out.
     */
    override fun toJson(writer: JsonWriter, value: ConfigResponseParser?) {
        // A null value is rejected rather than written as JSON null; callers that need null
        // support must wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("current_time")
        timeParserAdapter.toJson(writer, value.timeParser)
        writer.name("hashsum")
        stringAdapter.toJson(writer, value.hashSum)
        writer.name("adult_pack_banner")
        stringAdapter.toJson(writer, value.adultPackText)
        writer.name("docs")
        docksParserAdapter.toJson(writer, value.docksParser)
        writer.name("payment")
        paymentParserAdapter.toJson(writer, value.paymentParser)
        writer.name("share_text")
        stringAdapter.toJson(writer, value.shareText)
        writer.name("region")
        regionParserAdapter.toJson(writer, value.region)
        writer.endObject()
    }
}
